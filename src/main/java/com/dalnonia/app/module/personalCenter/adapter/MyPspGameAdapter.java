/*
 * Lists PspGamesBean entries, each with icon, name, start day and an action button whose label,
 * background and progress bar follow the bean's apkState. Binding also writes back into the beans.
 * It sets isHaveGameData when both the data path and the data URL pass StringUtil.comp. It
 * resolves state -1 to 0 or 1 by asking AppRepository whether the package is installed. Tapping
 * the button disables it through the bean's click flag and then, by state, launches the app,
 * pauses the download through FileDownloader, or asks the PspStart callback to fetch game data or
 * install the game. The list is held by reference, and callers trigger refreshes themselves.
 */
package com.dalnonia.app.module.personalCenter.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.liulishuo.filedownloader.FileDownloader;
import com.dalnonia.app.R;
import com.dalnonia.app.beans.PspGamesBean;
import com.dalnonia.app.controlvirtual.repo.AppRepository;
import com.dalnonia.app.download.MyFileDownloadListener;
import com.dalnonia.app.utils.StringUtil;
import com.dalnonia.app.utils.TimeAndSizeUtil;

import java.util.List;

public class MyPspGameAdapter  extends RecyclerView.Adapter<MyPspGameAdapter.PspViewHolder>{


    /**
     * Held by reference. getDataList returns this same list, so callers can change bean states and
     * then notify rows.
     */
    private List<PspGamesBean> pspListData;

    /**
     * Does not call notifyDataSetChanged, so the caller must trigger the rebind.
     */
    public void setPspListData(List<PspGamesBean> pspListData){
        this.pspListData = pspListData;
    }
    public List<PspGamesBean> getDataList(){
        return pspListData;
    }




    @Override
    public PspViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PspViewHolder pspViewHolder = new PspViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_mypsp_game_item,null));
        return pspViewHolder;
    }

    @Override
    public void onBindViewHolder(final PspViewHolder holder, final int position) {

        // Created lazily from the first bound row's context, then reused for every later bind and
        // tap.
        if (appRepository==null){
            appRepository = new AppRepository(holder.itemView.getContext());
        }

        final PspGamesBean pspGamesBean = pspListData.get(position);
        //判断是否有游戏存档
        if (StringUtil.comp(pspGamesBean.getGameDataInstallPath()) && StringUtil.comp(pspGamesBean.getGameDataUrl())) {
            // Binding only ever sets this to true and never clears it.
            pspGamesBean.isHaveGameData = true;
        }

        String gameIcon = pspGamesBean.getGameIcon();
        // Falls back to the bundled icon when StringUtil.comp rejects the URL. This also replaces
        // the image a recycled holder was still showing.
        if (StringUtil.comp(gameIcon)) {
            Glide.with(holder.imageView.getContext()).load(gameIcon).into(holder.imageView);
        } else {
            holder.imageView.setImageResource(R.drawable.m_game_icon);
        }

        holder.gameName.setText(pspGamesBean.getGameName());
        holder.gameTime.setText("开始时间:" + TimeAndSizeUtil.ms2DateOnlyDay(pspGamesBean.getCreateTime()));

        // State codes as handled below: 0 and 6 launch on tap; 1, 3, 4 and 5 start a data download
        // or an install; 2 pauses the running download. -1 is resolved to 0 or 1 on its first
        // bind.
        switch (pspGamesBean.getApkState()) {

            case -1:
//                1.进入页面初始apk未安装，
//                    显示为“加载”
//                2.通过包名查询已安装游戏是否包含
//                    1）包含 ：显示为 启动
//                    2）不包含 ：显示 为 加载
//                3.同时改变pspGamesBean的apkload的状态，启动或加载

                if (appRepository.queryPackageName(pspGamesBean.getGamePackageName())) {
                    holder.start.setText("启动");//点击后进入到启动状态
                    holder.start.setBackgroundResource(R.drawable.psp_game_state_start_bg);
                    // Storing the state means the next bind takes case 0 without querying
                    // AppRepository again.
                    pspGamesBean.setApkState(0);
                    holder.download_progressBar.setVisibility(View.GONE);

                } else {
                    holder.start.setText("加载");//点击进入到加载状态
                    holder.start.setBackgroundResource(R.drawable.psp_game_state_install_bg);
                    // Stored as 1, the state in which a tap starts a data download or an install.
                    pspGamesBean.setApkState(1);
                    holder.download_progressBar.setVisibility(View.GONE);
                }
                break;
            case 0:
                holder.start.setText("启动");//点击进入到启动状态
                holder.start.setBackgroundResource(R.drawable.psp_game_state_start_bg);
                holder.download_progressBar.setVisibility(View.GONE);
                break;
            case 1:
                holder.start.setText("加载");//点击进入到加载状态
                holder.start.setBackgroundResource(R.drawable.psp_game_state_install_bg);
                holder.download_progressBar.setVisibility(View.GONE);
                break;
            case 2:
                holder.start.setText("加载中");//点击进入到加载状态
                holder.start.setBackgroundResource(R.drawable.psp_game_state_install_ing_bg);
                // Progress comes from the bean, so the code that updates the download must update
                // the bean and rebind this row.
                holder.download_progressBar.setProgress(pspGamesBean.getProgress());
                holder.download_progressBar.setVisibility(View.VISIBLE);
                break;
            case 3:
                holder.start.setText("已暂停");
                holder.start.setBackgroundResource(R.drawable.psp_game_state_install_ing_bg);
                holder.download_progressBar.setProgress(pspGamesBean.getProgress());
                holder.download_progressBar.setVisibility(View.VISIBLE);
                break;
            case 4: //加载失败
                holder.start.setText("重新加载");//点击进入到加载状态
                holder.download_progressBar.setVisibility(View.VISIBLE);
                break;
            case 5:
                holder.start.setText("启动");
                holder.download_progressBar.setVisibility(View.VISIBLE);
                break;
            case 6:
                holder.start.setText("启动失败");
                holder.download_progressBar.setVisibility(View.GONE);
                break;
        }

        // Each bean stores a position. A row gets the highlight color only when its own index
        // equals that value; for example, row 2 is highlighted only if its bean returns 2.
        if (position != pspListData.get(position).getOnClickItem()){
            holder.itemView.setBackgroundResource(R.color.psp_game_item_bg);
        }else {
            holder.itemView.setBackgroundResource(R.color.psp_game_item_onClick_bg);
        }

        // The enabled state comes from the bean. A button disabled by a tap stays disabled across
        // rebinds until something sets the click flag back to true.
        holder.start.setEnabled(pspGamesBean.isClick());
        holder.start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disables the button at once so repeated taps do not start the same action twice.
                pspGamesBean.setClick(false);
                holder.start.setEnabled(pspGamesBean.isClick());
                switch (pspGamesBean.getApkState()) {

                    //没有加载

                    case 0: //启动状态
                        appRepository.launchApp(pspGamesBean.getGamePackageName());
                        break;
                    case 1:
                        if (pspStart != null) {
                            // Game data goes first: while a row has game data that has not
                            // downloaded successfully, the data download runs instead of the
                            // install.
                            if (pspGamesBean.isHaveGameData && !pspGamesBean.isDownloadSucessGameData) {
                                pspStart.downLoadGameData(position, pspGamesBean.gamePackageName, pspGamesBean.gameDataInstallPath, pspGamesBean.gameDataUrl);
                            } else {
                                pspStart.install(position, pspGamesBean.gameDownloadUrl, pspGamesBean.getGameName(), pspGamesBean.getGamePackageName());
                            }
                        }
                        break;
                    //有加载之后的状态
                    case 2://下载中
                        // Pauses the FileDownloader task whose id MyFileDownloadListener keeps for
                        // this package name.
                        FileDownloader.getImpl().pause(MyFileDownloadListener.getLoadLister().getGameTaskId(pspGamesBean.getGamePackageName()));
                        break;
                    case 3://暂停加载
                        // Resuming from pause repeats the same choice between data download and
                        // install.
                        if (pspGamesBean.isHaveGameData && !pspGamesBean.isDownloadSucessGameData) {
                            pspStart.downLoadGameData(position, pspGamesBean.gamePackageName, pspGamesBean.gameDataInstallPath, pspGamesBean.gameDataUrl);
                        } else {
                            pspStart.install(position, pspGamesBean.gameDownloadUrl, pspGamesBean.getGameName(), pspGamesBean.getGamePackageName());
                        }
                        break;
                    // A failed load and state 5 take the same path as resuming.
                    case 4:
                        if (pspGamesBean.isHaveGameData && !pspGamesBean.isDownloadSucessGameData) {
                            pspStart.downLoadGameData(position, pspGamesBean.gamePackageName, pspGamesBean.gameDataInstallPath, pspGamesBean.gameDataUrl);
                        } else {
                            pspStart.install(position, pspGamesBean.gameDownloadUrl, pspGamesBean.getGameName(), pspGamesBean.getGamePackageName());
                        }
                        break;
                    case 5:
                        if (pspGamesBean.isHaveGameData && !pspGamesBean.isDownloadSucessGameData) {
                            pspStart.downLoadGameData(position, pspGamesBean.gamePackageName, pspGamesBean.gameDataInstallPath, pspGamesBean.gameDataUrl);
                        } else {
                            pspStart.install(position, pspGamesBean.gameDownloadUrl, pspGamesBean.getGameName(), pspGamesBean.getGamePackageName());
                        }
                        break;
                    case 6:
                        // State 6 tries launching the app again through AppRepository.
                        appRepository.launchApp(pspGamesBean.getGamePackageName());
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return pspListData == null ? 0 : pspListData.size();
    }

    /**
     * Caches the icon, name, start time, action button and progress bar views of one row.
     */
    class PspViewHolder extends RecyclerView.ViewHolder{

        ImageView imageView;
        TextView gameName;
        TextView gameTime;
        TextView start;
        ProgressBar download_progressBar;

        public PspViewHolder(View inflate) {
            super(inflate);
            imageView = inflate.findViewById(R.id.game_icon);
            gameName = inflate.findViewById(R.id.game_name_tv);
            gameTime = inflate.findViewById(R.id.game_time_length_tv);
            start = inflate.findViewById(R.id.start_tv);
            download_progressBar = inflate.findViewById(R.id.download_progressBar);
        }
    }


    /**
     * Shared by all rows. It stays null until the first bind.
     */
    private AppRepository appRepository;
    /**
     * Receives install and data-download requests. It is set through setPspStart.
     */
    PspStart pspStart;

    public void setPspStart(PspStart pspStart) {
        this.pspStart = pspStart;
    }

    /**
     * Callback for work this adapter hands off. install receives the row position, download URL,
     * name and package. downLoadGameData receives the position, package, install path and data
     * URL.
     */
    public interface PspStart{
        void install(int position,String gameDownloadUrl,String gamename,String packageName);

        void downLoadGameData(int position, final String packageName, final String gameDataInstallPath, final String gameDataUrl);
    }
}
