/*
 * An empty public class with no fields, methods or behaviour.
 */
package oracle.repos.tools.uiutil;

public class BrowserImage
{
}
