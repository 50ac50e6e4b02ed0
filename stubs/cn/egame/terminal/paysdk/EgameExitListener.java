/* Stand-in for the telecom billing SDK's exit listener (an outside billing service). */
package cn.egame.terminal.paysdk;

public interface EgameExitListener {
	void exit();

	void cancel();
}
