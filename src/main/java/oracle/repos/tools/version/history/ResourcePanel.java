/*
 * A plain JPanel whose only addition is declaring CWSwingResourcePicker.ResourceBase.
 */
package oracle.repos.tools.version.history;

import javax.swing.JPanel;

import oracle.repos.tools.cws.international.CWSwingResourcePicker;

class ResourcePanel extends JPanel
        implements CWSwingResourcePicker.ResourceBase
{
}
