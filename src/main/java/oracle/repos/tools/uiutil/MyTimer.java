/*
 * A thread that steps every given ProgressBar from 0 to 100, sleeping 100 ms per component before
 * each step; two bars take about 20 seconds.
 */
package oracle.repos.tools.uiutil;

import java.awt.Component;

class MyTimer extends Thread 
{
    Component[]  m_comp = null;

    MyTimer(Component[] comps)
    {
        super();
        m_comp = comps;
    }

    public void run()
    {
        try {
            int ncomp = m_comp.length;

            for (int i = 0; i <= 100; i++) {
                Thread.sleep(ncomp * 100);
                for (int j = 0; j < ncomp; j++) {
                    ((ProgressBar)m_comp[j]).setValue(i);
                }
            }
        } catch (Exception e) {};
    }
}
