package oracle.repos.services.file;

import oracle.repos.tools.cws.log.CWLog;

/**
 * Stand-in for the file service's description of a file or a folder on disk: its directory
 * (strOSPath) and its name (strName). FileService.synchronize gives one for each file it wrote,
 * ReposFolderMapping.getMapping one for a mapping (the mapped directory and the folder's name).
 */
public class FileServiceNfo
{
    public String strOSPath;
    public String strName;

    public FileServiceNfo()
    {
    }

    FileServiceNfo(String osPath, String name)
    {
        strOSPath = osPath;
        strName = name;
    }

    /**
     * Traces the values (trace level 5).
     */
    public void displayValues()
    {
        if (CWLog.TRACE_LEVEL_5)
            CWLog.trace(5, this, "OS path " + strOSPath + ", name " + strName);
    }
}
