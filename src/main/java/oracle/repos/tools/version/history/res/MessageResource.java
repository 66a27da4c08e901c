package oracle.repos.tools.version.history.res;

import java.util.ListResourceBundle;

/**
   This is the class to overide (or implement further ListResourceBundle classes)
   to localise all the default messages used by RVHV and its dependent classes, 
   into a locale of your choice. 
   
   The return value of the {@link #getContents()} method must be a two dimentional array:
   <br> -The first value must be the message ID, as used by RVHV.
   <br> -The second value must be the 'replacement' message.
   <p>Therefore the array looks like: 
   
   <pre>
   {
   {"MESSAGE_ID","Message text goes here"}
   }
   </pre>
**/
public class MessageResource extends ListResourceBundle {
	public Object[][] getContents() {
		return contents;
	}
	
	/**
	 * Empty, so this bundle defines no keys; with no parent above it, a lookup here throws
	 * MissingResourceException unless a locale bundle supplies the key.
	 */
	static final Object[][] contents =
		{};
}
