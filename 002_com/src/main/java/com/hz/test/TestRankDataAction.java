/*
 * Layer listener that ignores layer actions and closes the UI handler when its layer closes.
 */
package com.hz.test;

import com.hz.ui.UIHandler;
import com.hz.ui.UIListener;

public class TestRankDataAction implements UIListener{

	@Override
	public void processLayerAction(UIHandler uih, int action) {
	}

	@Override
	public void processLayerClose(UIHandler uih) {
		uih.close();
		
	}

}
