package oracle.repos.services.file;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.repos.services.GID;
import oracle.repos.services.connection.RepositoryConnection;

/**
 * Stand-in for the repository's file service: finds the root folder of a repository path and
 * writes the file objects that a workarea holds in a mapped folder (ReposFolderMapping) to the
 * mapped directory on disk, one line of the file per row of i$sdd_file_lines, from the stand-in
 * repository database (H2). Checked-in versions are written read-only, checkouts writable.
 */
public class FileService
{
    private RepositoryConnection m_con;
    private PreparedStatement m_folder;

    public FileService(RepositoryConnection con) throws FileServiceException
    {
        m_con = con;
        ReposFolderMapping.s_con = con;
        try
        {
            m_folder = con.getConnection().prepareStatement(
                "select irid from i$sdd_folders where name = ? and nvl(parent_irid, 0) = ?");
        }
        catch (SQLException e)
        {
            throw new FileServiceException(e.getMessage());
        }
    }

    /**
     * The irid of the root folder named rootPath, or null when there is none. The full path
     * below it and the last argument (null at every caller) are not needed here.
     */
    public GID getSyncDetails(String fullPath, String rootPath, Object details)
        throws FileServiceException
    {
        return folder(rootPath, 0);
    }

    /**
     * Writes the version of objectName that the workarea holds in the folder folderPath
     * ("root/sub/...", separated by File.separatorChar) into the directory that the folder maps
     * to for the user, and returns a FileServiceNfo for each file written. The three flags
     * (false at every caller) change nothing here.
     */
    public Vector synchronize(String uid, GID workarea, String folderPath, String objectName,
                              boolean flag1, boolean flag2, boolean flag3)
        throws FileServiceException
    {
        StringTokenizer st = new StringTokenizer(folderPath, String.valueOf(File.separatorChar));
        GID folder = st.hasMoreTokens() ? folder(st.nextToken(), 0) : null;
        FileServiceNfo mapping = ReposFolderMapping.getMapping(folder, uid, workarea);
        if (mapping == null)
            throw new FileServiceException("The folder " + folderPath +
                                           " is not mapped to a directory in this workarea");
        File dir = new File(mapping.strOSPath);
        while (st.hasMoreTokens())
        {
            String name = st.nextToken();
            folder = folder(name, folder.longValue());
            if (folder == null)
                throw new FileServiceException("No folder " + folderPath);
            dir = new File(dir, name);
        }

        Vector files = new Vector();
        try
        {
            PreparedStatement versions = m_con.getConnection().prepareStatement(
                "select o.ivid, o.state from i$sdd_workarea_members m, i$sdd_object_versions o, " +
                "rm_element_types e where m.workarea_irid = ? and o.ivid = m.object_ivid " +
                "and o.folder_irid = ? and o.name = ? and e.irid = o.logical_type_id " +
                "and e.name = 'PRIMARY_ACCESS_FILE'");
            versions.setLong(1, workarea.longValue());
            versions.setLong(2, folder.longValue());
            versions.setString(3, objectName);
            ResultSet rs = versions.executeQuery();
            PreparedStatement lines = m_con.getConnection().prepareStatement(
                "select text from i$sdd_file_lines where ivid = ? order by line_no");
            while (rs.next())
            {
                dir.mkdirs();
                File file = new File(dir, objectName);
                file.setWritable(true);
                BufferedWriter out = new BufferedWriter(
                    new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
                lines.setLong(1, rs.getLong(1));
                ResultSet text = lines.executeQuery();
                while (text.next())
                {
                    // an empty line is stored as NULL
                    if (text.getString(1) != null)
                        out.write(text.getString(1));
                    out.newLine();
                }
                out.close();
                if ("I".equals(rs.getString(2)))
                    file.setReadOnly();
                files.addElement(new FileServiceNfo(dir.getPath(), objectName));
            }
            lines.close();
            versions.close();
        }
        catch (SQLException e)
        {
            throw new FileServiceException(e.getMessage());
        }
        catch (IOException e)
        {
            throw new FileServiceException("Cannot write " + objectName + " in " + dir + ": " +
                                           e.getMessage());
        }
        return files;
    }

    public void close() throws FileServiceException
    {
        try
        {
            m_folder.close();
        }
        catch (SQLException e)
        {
            throw new FileServiceException(e.getMessage());
        }
    }

    /**
     * Makes the file read-only; false when that failed.
     */
    public static boolean setReadOnly(String path)
    {
        return new File(path).setReadOnly();
    }

    // the folder named name in the folder parent (0: a root folder), or null
    private GID folder(String name, long parent) throws FileServiceException
    {
        GID folder = null;
        try
        {
            m_folder.setString(1, name);
            m_folder.setLong(2, parent);
            ResultSet rs = m_folder.executeQuery();
            if (rs.next())
                folder = new GID(rs.getLong(1));
        }
        catch (SQLException e)
        {
            throw new FileServiceException(e.getMessage());
        }
        return folder;
    }
}
