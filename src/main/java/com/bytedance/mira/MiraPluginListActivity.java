/*
 * Debug screen that lists the plugins reported by MiraContextHolder, refreshes them every second
 * and on demand, and opens a details dialog when a row is tapped. refreshPlugins copies the
 * current list into the plugins field and tells PluginListAdapter to redraw, and the adapter binds
 * each row from that field. The refresh loop runs on the main looper through handler and
 * refreshTask; it starts in onCreate and stops in onDestroy. showPluginDetails formats a plugin's
 * fields through buildPluginInfo, formatVersion and getApkAbiMatchInfo.
 */
package com.bytedance.mira;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.frameworks.plugin.R$id;
import com.bytedance.frameworks.plugin.R$layout;
import com.bytedance.mira.plugin.Plugin;
import com.bytedance.mira.plugin.PluginConfigManager;
import com.bytedance.mira.util.AbiUtils;
import com.bytedance.mira.util.PluginPathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MiraPluginListActivity extends Activity {
    private PluginListAdapter adapter;
    /**
     * Bound to the main looper, so refreshTask runs on the UI thread, where changing the list and
     * the adapter is allowed.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    // Refreshes the plugin list once per second while the activity is alive.
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            MiraPluginListActivity.this.refreshPlugins();
            // Reposting itself keeps the loop going; only removeCallbacks in onDestroy ends it.
            MiraPluginListActivity.this.handler.postDelayed(this, 1000L);
        }
    };

    /**
     * The one list the adapter reads; refreshPlugins refills it in place and never replaces it.
     */
    private List<Plugin> plugins = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R$layout.activity_plugin_list);
        ListView lvPlugin = findViewById(R$id.plugin_list);
        this.adapter = new PluginListAdapter();
        lvPlugin.setAdapter(this.adapter);
        findViewById(R$id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MiraPluginListActivity.this.finish();
            }
        });
        findViewById(R$id.refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MiraPluginListActivity.this.refreshPlugins();
            }
        });
        // This must come after the adapter is created, because refreshPlugins calls
        // notifyDataSetChanged on it; the delayed post then starts the one-second loop.
        refreshPlugins();
        this.handler.postDelayed(this.refreshTask, 1000L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the posted task would keep rescheduling itself on the main looper after
        // the screen closes, holding a reference to the activity.
        this.handler.removeCallbacks(this.refreshTask);
    }

    private void refreshPlugins() {
        // Clearing and refilling the same list keeps the adapter's data current; an empty host
        // result leaves the list empty.
        this.plugins.clear();
        this.plugins.addAll(MiraContextHolder.getPlugins());
        this.adapter.notifyDataSetChanged();
    }

    private class PluginListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return MiraPluginListActivity.this.plugins != null ? MiraPluginListActivity.this.plugins.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return MiraPluginListActivity.this.plugins != null ? MiraPluginListActivity.this.plugins.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // The ListView reuses inflated rows, so every bind below overwrites the text and
                // the click target.
                convertView = LayoutInflater.from(MiraPluginListActivity.this).inflate(R$layout.adapter_plugin_item, null);
            }
            TextView tvName = convertView.findViewById(R$id.plugin_package_name);
            TextView tvVersion = convertView.findViewById(R$id.plugin_version_code);
            TextView tvType = convertView.findViewById(R$id.plugin_type);
            TextView tvLifeCycle = convertView.findViewById(R$id.plugin_lifecycle);
            Plugin plugin = MiraPluginListActivity.this.plugins.get(position);
            // The empty-string prefix turns each value into a String, so setText shows it as text;
            // a null package name shows as null.
            tvName.setText("" + plugin.packageName);
            tvVersion.setText("" + plugin.version);
            updateLifecycleView(plugin, tvLifeCycle);
            // A new listener on each bind makes a reused row open the plugin it now shows, not the
            // one it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MiraPluginListActivity.this.showPluginDetails(plugin);
                }
            });
            return convertView;
        }

        /**
         * Maps lifeState values 1 to 8 to a label and a colour: 4 gives installed in blue, and 6
         * gives resolve_fail in red. Any other value leaves the view's previous text and colour
         * unchanged.
         */
        private void updateLifecycleView(Plugin plugin, TextView tvLifeCycle) {
            if (plugin.lifeState == 1) {
                tvLifeCycle.setText("pending");
                tvLifeCycle.setTextColor(Color.GRAY);
                return;
            }
            if (plugin.lifeState == 2) {
                tvLifeCycle.setText("installing");
                tvLifeCycle.setTextColor(Color.CYAN);
                return;
            }
            if (plugin.lifeState == 3) {
                tvLifeCycle.setText("install_fail");
                tvLifeCycle.setTextColor(Color.RED);
                return;
            }
            if (plugin.lifeState == 4) {
                tvLifeCycle.setText("installed");
                tvLifeCycle.setTextColor(Color.BLUE);
                return;
            }
            if (plugin.lifeState == 5) {
                tvLifeCycle.setText("resolving");
                tvLifeCycle.setTextColor(Color.YELLOW);
                return;
            }
            if (plugin.lifeState == 6) {
                tvLifeCycle.setText("resolve_fail");
                tvLifeCycle.setTextColor(Color.RED);
            } else if (plugin.lifeState == 7) {
                tvLifeCycle.setText("resolved");
                tvLifeCycle.setTextColor(Color.MAGENTA);
            } else if (plugin.lifeState == 8) {
                tvLifeCycle.setText("active");
                tvLifeCycle.setTextColor(Color.GREEN);
            }
        }
    }

    private void showPluginDetails(Plugin plugin) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        new Dialog(this);
        // The title is a fixed Chinese prefix meaning plugin details, followed by the package
        // name.
        alertBuilder.setTitle("插件详情 " + plugin.packageName);
        alertBuilder.setMessage(buildPluginInfo(plugin));
        AlertDialog alertDialog = alertBuilder.create();
        alertDialog.show();
    }

    /**
     * Builds one label : value line per field; a null plugin gives an empty string. The version
     * and host-compat lines add a [min,max] range: version 3 with min 1 and max Integer.MAX_VALUE
     * reads version : 3 [1,max].
     */
    private String buildPluginInfo(Plugin plugin) {
        StringBuilder builder = new StringBuilder();
        if (plugin != null) {
            builder.append("packageName : ");
            builder.append(plugin.packageName);
            builder.append("\n");
            builder.append("version : ");
            builder.append(plugin.version);
            builder.append(" [");
            builder.append(plugin.minVersion);
            builder.append(",");
            builder.append(formatVersion(plugin.maxVersion));
            builder.append("]\n");
            builder.append("internalPluginVersion : ");
            builder.append(plugin.internalVersion);
            builder.append("\n");
            // Shows the config manager's compat client version next to the plugin's own compatible
            // host range.
            builder.append("compatClientVer : ");
            builder.append(PluginConfigManager.getInstance().getCompatClientVersion());
            builder.append(" [");
            builder.append(plugin.getCompatibleMinHostVer());
            builder.append(",");
            builder.append(formatVersion(plugin.getCompatibleMaxHostVer()));
            builder.append("]\n");
            builder.append("lifeCycle : ");
            builder.append(plugin.lifeState);
            builder.append("\n");
            // The offline line shows the result of isMarkedInstalled.
            builder.append("offline : ");
            builder.append(plugin.isMarkedInstalled());
            builder.append("\n");
            builder.append("internalAsSo : ");
            builder.append(plugin.internalAsSo);
            builder.append("\n");
            builder.append("disabledInDebug : ");
            builder.append(plugin.disabledInDebug);
            builder.append("\n");
            builder.append("shareRes : ");
            builder.append(plugin.shareRes);
            builder.append("\n");
            builder.append("loadAsHostClass : ");
            builder.append(plugin.loadAsHostClass);
            builder.append("\n");
            builder.append("classToVerify : ");
            builder.append(plugin.classToVerify);
            builder.append("\n");
            builder.append("extraPackages : ");
            builder.append(plugin.extraPackages);
            builder.append("\n");
            builder.append("reInstallIfRomUpdate : ");
            builder.append(plugin.reinstallIfRomUpdate);
            builder.append("\n");
            builder.append("routerModuleName : ");
            builder.append(plugin.routerModuleName);
            builder.append("\n");
            builder.append("routerRegExp : ");
            builder.append(plugin.routerRegExp);
            builder.append("\n");
            builder.append("autoStart : ");
            builder.append(plugin.autoStart);
            builder.append("\n");
            builder.append("matchHostAbi : ");
            builder.append(AbiUtils.getHostAbi());
            // The brackets hold getApkAbiMatchInfo's result: the ABI check of the installed APK, or
            // "empty".
            builder.append(" [");
            builder.append(getApkAbiMatchInfo(plugin));
            builder.append("]\n");
            builder.append("MD5 : ");
            builder.append(plugin.internalMd5);
            builder.append("\n");
            builder.append("dir : ");
            builder.append(plugin.getInstallDir());
        }
        return builder.toString();
    }

    /**
     * Integer.MAX_VALUE prints as max, and any other value prints as its digits: 2147483647 gives
     * max, and 105 gives 105.
     */
    private String formatVersion(int ver) {
        if (Integer.MAX_VALUE == ver) {
            return "max";
        }
        return "" + ver;
    }

    /**
     * Returns empty unless version is above zero and an APK exists at the path built from the
     * package name and version; otherwise returns the result of matchHostAbi as text.
     */
    private String getApkAbiMatchInfo(Plugin plugin) {
        if (plugin.version > 0) {
            String filePath = PluginPathUtils.getApkPath(plugin.packageName, plugin.version);
            File f = new File(filePath);
            if (f.exists()) {
                return "" + AbiUtils.matchHostAbi(f);
            }
        }
        return "empty";
    }
}
