/*
 * Shows games installed in the virtual app environment as rows with icon and name, a marker for
 * games not yet opened, and an optional delete badge. Tapping an icon logs an analytics event
 * through MobclickAgent, launches the package through AppUpdateUtils, clears the item's first-open
 * flag and rebinds that row. Tapping the delete badge passes the package name, position and name
 * to the UnInstallApk callback. Badges show only while isNeedDelectGame is true. Both tap handlers
 * cast items to PackageAppData, so items must be of that type for taps to work.
 */
package com.dalnonia.app.module.personalCenter.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.dalnonia.app.R;
import com.dalnonia.app.controlvirtual.models.AppData;
import com.dalnonia.app.controlvirtual.models.PackageAppData;
import com.dalnonia.app.download.utils.AppUpdateUtils;

import java.util.List;

public class MyInstallVaGameAdapter extends RecyclerView.Adapter<MyInstallVaGameAdapter.VaGameViewHolder> {

    private List<AppData> mList;
    /**
     * Receives delete taps. A tap does nothing while this is null.
     */
    UnInstallApk mUnInstallApk;
    //是否需要删除游戏
    public boolean isNeedDelectGame = false;


    /**
     * Keeps the given list by reference and rebinds every row. A null list shows zero rows.
     */
    public void setmList(List<AppData> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    /**
     * Only stores the flag. Rows change only when they are rebound, so a notify call must follow
     * before the badges show or hide.
     */
    public void setNeedDelectGame(boolean needDelectGame) {
        isNeedDelectGame = needDelectGame;
    }

    public void setUnInstallApk(UnInstallApk unInstallApk) {
        this.mUnInstallApk = unInstallApk;
    }


    /**
     * Throws if position is out of range; a full refresh is used so every row rebinds with its new
     * position.
     */
    public void removeItem(int position) {
        mList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public VaGameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the item root's layout parameters are not resolved
        // against the RecyclerView.
        VaGameViewHolder vaGameViewHolder = new VaGameViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_myinstall_va_game, null));
        return vaGameViewHolder;
    }

    @Override
    public void onBindViewHolder(final VaGameViewHolder holder, final int position) {

        holder.gameIcon_image.setImageDrawable(mList.get(position).getIcon());
        holder.gameName_tv.setText(mList.get(position).getName());

        // The new-install marker shows only for an item that is first-open and not loading.
        // INVISIBLE keeps the marker's space so the row layout does not shift.
        if (mList.get(position).isFirstOpen() && !mList.get(position).isLoading()) {
            holder.frist_install_va.setVisibility(View.VISIBLE);
        } else {
            holder.frist_install_va.setVisibility(View.INVISIBLE);
        }

        // Set on every bind so recycled holders follow the current flag.
        if (isNeedDelectGame) {
            holder.delect_game_icon_image.setVisibility(View.VISIBLE);
        } else {
            holder.delect_game_icon_image.setVisibility(View.GONE);
        }


        // The listener captures the position at bind time and uses it to find the package to
        // launch.
        holder.gameIcon_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(v.getContext(), "va_start_game", ((PackageAppData) mList.get(position)).name);

                AppUpdateUtils.startAppPackageNameByVA(((PackageAppData) mList.get(position)).packageName, holder.gameIcon_image.getContext());
                ((PackageAppData) mList.get(position)).isFirstOpen = false;
                // Rebinds only this row, so the first-open marker hides after the flag was cleared
                // above.
                notifyItemChanged(position);
            }
        });

        // Hands the bound row's package and name to the callback, which is left to decide what to
        // do with them.
        holder.delect_game_icon_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mUnInstallApk != null) {
                    mUnInstallApk.unInstallApk(((PackageAppData) mList.get(position)).packageName, position, ((PackageAppData) mList.get(position)).name);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Looks up the icon, delete badge, name and first-open marker once per holder.
     */
    class VaGameViewHolder extends RecyclerView.ViewHolder {

        ImageView gameIcon_image;
        ImageView delect_game_icon_image;
        TextView gameName_tv;
        View frist_install_va;


        public VaGameViewHolder(View inflate) {
            super(inflate);
            gameIcon_image = inflate.findViewById(R.id.gameIcon_image);
            delect_game_icon_image = inflate.findViewById(R.id.delect_game_icon_image);
            gameName_tv = inflate.findViewById(R.id.gameName_tv);
            frist_install_va = inflate.findViewById(R.id.frist_install_va);

        }
    }


    /**
     * Receives the package name, row position and display name of the row whose delete badge was
     * tapped.
     */
    public interface UnInstallApk {
        public void unInstallApk(String packageName, int postition, String name);
    }
}
