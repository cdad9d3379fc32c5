// Stand-in for eGame's exit and more-games service: a plain exit dialog, and a toast in place of
// the more-games page.
package cn.play.dserv;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Toast;

public class CheckTool {
	public static void exit(Activity activity, final ExitCallBack callBack) {
		new AlertDialog.Builder(activity).setMessage("确定退出游戏吗？")
				.setPositiveButton("退出", (dialog, which) -> callBack.exit())
				.setNegativeButton("取消", (dialog, which) -> callBack.cancel())
				.show();
	}

	public static void more(Activity activity) {
		Toast.makeText(activity, "更多游戏页面在此打开", Toast.LENGTH_SHORT).show();
	}
}
