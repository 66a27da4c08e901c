package oracle.repos.services.file;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.repos.services.GID;
import oracle.repos.services.connection.RepositoryConnection;

/**
 * Stand-in for the repository's folder mappings: a root folder of the repository mapped, for a
 * user and a workarea, to a directory on disk (table i$sdd_folder_mappings of the stand-in
 * repository database, H2); its subfolders map to subdirectories of the same names.
 * getMapping is static and takes no connection, so it reads through the connection of the
 * latest FileService (its callers open one first).
 */
public class ReposFolderMapping
{
    static RepositoryConnection s_con;

    /**
     * The mapped directory and the folder's name, or null when the folder (null: no folder) is
     * not mapped for the user in the workarea.
     */
    public static FileServiceNfo getMapping(GID folder, String uid, GID workarea)
        throws FileServiceException
    {
        if (folder == null)
            return null;
        FileServiceNfo mapping = null;
        try
        {
            PreparedStatement stmt = s_con.getConnection().prepareStatement(
                "select m.os_path, f.name from i$sdd_folder_mappings m, i$sdd_folders f " +
                "where f.irid = m.folder_irid and m.folder_irid = ? and m.workarea_irid = ? " +
                "and upper(m.user_name) = upper(?)");
            stmt.setLong(1, folder.longValue());
            stmt.setLong(2, workarea.longValue());
            stmt.setString(3, uid);
            ResultSet rs = stmt.executeQuery();
            if (rs.next())
                mapping = new FileServiceNfo(rs.getString(1), rs.getString(2));
            stmt.close();
        }
        catch (SQLException e)
        {
            throw new FileServiceException(e.getMessage());
        }
        return mapping;
    }
}
