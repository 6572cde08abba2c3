/*
 * Application entry point. It records the display and itself as statics. On first start it creates
 * the single GameCanvas, registers it with Tool, shows it and runs it on its own thread.
 */
package com.hz;

import com.hz.main.GameCanvas;
import com.belteria.common.Tool;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class GameMIDlet extends MIDlet
{
	public static 	Display			display = null;
	public static 	GameMIDlet 		instance = null;
	
					public 		GameMIDlet()						{instance = this;display = Display.getDisplay(this);}	// 主程序的构造函数
	public 			void 		destroyApp(boolean unconditional) throws MIDletStateChangeException { }				//重写app打破函数, 方法  
	public 			void 		pauseApp()						{ }													// 重写app暂停函数，方法
	public 			void 		startApp() throws MIDletStateChangeException	{ 
		// The null guard stops a resume after pauseApp from creating a second canvas and thread.
		if(GameCanvas.instance == null){
			GameCanvas gc = new GameCanvas();
			GameCanvas.instance = gc;
			
			//把游戏画面挂到底层进行工作
			Tool.setGameListener(GameCanvas.instance);															//调用Tool 里函数-setGameListener， 参数为GameCanvas类的静态成员
			Tool.setDoGoogleCheck(GameCanvas.instance);		
			display.setCurrent(gc);				// 使游戏画面显示		
			
			new Thread(gc).start();
		}
	}
	
}
