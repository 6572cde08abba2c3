/*
 * Layer listener for a paged list: on action 0, when the focused widget is a label that carries an
 * object, it closes the handler, and closing the layer also closes the handler.
 */
package com.hz.test;

import com.hz.gui.GLabel;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.ui.UIHandler;
import com.hz.ui.UIListener;

public class TestRankListAction implements UIListener{
	public static final int PAGE_SIZE=10;
	int reqPage=1;
	@Override
	public void processLayerAction(UIHandler uih, int action) {
		// Each lookup returns early on a missing handler, window or focused widget.
		if(uih==null){
			return ;
		}
		GWindow gw=uih.getGWindowByEventType(2);
		if(gw==null){
			return;
		}
		int[] data=(int[])gw.getObj();
		GWidget gg=gw.focusWidget;
		if(gg==null)
			return;
		if(gg instanceof GLabel&&action==0){
			GLabel l=(GLabel)gg;
			if(l.getObj()!=null){
				String s=(String)l.getObj();
				uih.close();
				int page=gw.focusIndex;
			}
		}
	}

	@Override
	public void processLayerClose(UIHandler uih) {
		uih.close();
	}

}
