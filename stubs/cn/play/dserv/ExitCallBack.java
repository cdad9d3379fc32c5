// Part of the stand-in for eGame's exit and more-games service: the answer of its exit dialog.
package cn.play.dserv;

public interface ExitCallBack {
	void exit();

	void cancel();
}
