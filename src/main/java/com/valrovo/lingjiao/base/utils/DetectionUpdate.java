/*
 * Decides from a version-check Result whether to offer an update. The server version is compared
 * segment by segment with this app's version name, and only a strictly newer one opens
 * UpdateAppDialog. Its confirm button opens the package URL through an ACTION_VIEW intent. The
 * type argument only matters when no dialog is shown.
 */
package com.valrovo.lingjiao.base.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.valrovo.lingjiao.base.baseBean.Result;
import com.valrovo.lingjiao.base.response.VersionResponse;
import com.valrovo.lingjiao.base.view.UpdateAppDialog;

/**
 * 检测更新：服务端版本比当前版本新时弹出更新对话框
 */
public class DetectionUpdate {

    /**
     * @param type "mine" 为设置页手动检查，已是最新时给出提示
     */
    public static void checkApp(Result<VersionResponse> result, final Activity activity, String type) {
        final VersionResponse response = result.getData();
        String current = StringUtils.getAppVersionName(activity);
        // A response with no data is treated like an up-to-date one, so a "mine" check then still
        // shows the up-to-date toast.
        if (response != null && isNewer(response.getVersion(), current)) {
            final UpdateAppDialog dialog = new UpdateAppDialog(activity);
            dialog.setNewversion("发现新版本");
            dialog.setVersioncodename("V" + response.getVersion());
            dialog.setMessage("当前版本V" + current + "，是否更新？");
            dialog.setYesOnclickListener("立即更新", new UpdateAppDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    dialog.dismiss();
                    // 用浏览器下载安装包
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(response.getPkgurl()));
                    activity.startActivity(intent);
                }
            });
            dialog.setNoOnclickListener("取消", new UpdateAppDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else if ("mine".equals(type)) {
            Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 按 "." 分段逐段比较数字，如 1.10.0 比 1.9.2 新
     */
    private static boolean isNewer(String offered, String current) {
        // Missing segments count as 0, and unparseable ones also become 0. For example, 1.2
        // against 1.2.0 is not newer, and 1.2-beta reads its second segment as 0. An empty current
        // version splits into one empty segment worth 0, so any offered 1.0 counts as newer.
        if (StringUtils.isNullOrEmpty(offered)) {
            return false;
        }
        if (current == null) {
            current = "";
        }
        String[] a = offered.split("\\.");
        String[] b = current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? toInt(a[i]) : 0;
            int y = i < b.length ? toInt(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
