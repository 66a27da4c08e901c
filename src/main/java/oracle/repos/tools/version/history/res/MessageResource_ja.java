package oracle.repos.tools.version.history.res;

import java.util.ListResourceBundle;

/**
   This is a template to translate all the default messages used by RVHV and its dependent classes, 
   into Japanese. 
   
   Use the same format as the default resource bundle to include all messages.
**/
public class MessageResource_ja extends ListResourceBundle {
	public Object[][] getContents() {
		return contents;
	}
	
	/**
	 * Empty, so every Japanese lookup falls through to the MessageResource base bundle.
	 */
	static final Object[][] contents =
		{};
}
