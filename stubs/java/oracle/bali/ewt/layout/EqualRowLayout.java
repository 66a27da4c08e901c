package oracle.bali.ewt.layout;

import oracle.repos.tools.uiutil.EquallyCelledRowLayout;

/**
 * Stand-in for the widget library's equal-row layout: the children side by side in one row of
 * equal cells. The project's own EquallyCelledRowLayout does exactly that.
 */
public class EqualRowLayout extends EquallyCelledRowLayout
{
}
