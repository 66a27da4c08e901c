package oracle.repos.tools.cws.icon;

import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * Stand-in for the tools framework's icon store. The icons' art is not here, so every icon is a
 * blank (transparent) placeholder of the size asked for. It never returns null.
 */
public class CWIcon
{
    public static Image gimmage(String name)
    {
        return gimmage(new CWIconSpec(name));
    }

    public static Image gimmage(CWIconSpec spec)
    {
        int size = spec.m_size == 1 ? 32 : 16;
        return new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
    }
}
