/*
 * Stand-in for China Telecom's game service (see CheckTool): the answer to its exit dialog.
 */
package cn.play.dserv;

public interface ExitCallBack {

	void exit();

	void cancel();
}
