/*
 * Lets the user pick a circular-cropped avatar and edit a nickname, then saves both to the server
 * through the presenter. savePersonalInfo resets successCount and sends an avatar request only
 * when a new image was chosen, counting the avatar as done otherwise. It then sends the nickname
 * request. Each success callback stores the new value, posts a "login_message_type" EventBus
 * message and increments the counter, and the page closes only when the counter reaches 2.
 */
package com.dalnonia.app.module.personalCenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.common.base.BaseAct;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.umeng.analytics.MobclickAgent;
import com.dalnonia.app.R;
import com.dalnonia.app.beans.ChangeAvatarInfo;
import com.dalnonia.app.beans.CommonResult;
import com.dalnonia.app.module.personalCenter.ImageLoader.GlideImageLoader;
import com.dalnonia.app.module.personalCenter.event.EventBusMessage;
import com.dalnonia.app.network.CommonReportLogUtils;
import com.dalnonia.app.utils.Base64BitmapUtil;
import com.dalnonia.app.utils.DisplayUtil;
import com.dalnonia.app.utils.EncryUtil;
import com.dalnonia.app.utils.JsonParseUtil;
import com.dalnonia.app.utils.SharedPreferencesUtil;
import com.dalnonia.app.utils.StatusBarCompat;
import com.dalnonia.app.utils.StringUtil;
import com.dalnonia.app.views.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChangePersonalInfoAct extends BaseAct<ChangePersonalInfoContract.Presenter, ChangePersonalInfoContract.Model>implements ChangePersonalInfoContract.View {
    CircleImageView change_head_portrait_img;
    EditText change_name_edit;
    TextView save_personal_info;

    private ImagePicker imagePicker;
    ArrayList<ImageItem> cropImages = null;
    /**
     * Counts finished saves in one save attempt. Example: with no new image it starts at 1, and a
     * nickname success makes it 2, so the page finishes. With a new image, both callbacks must
     * succeed.
     */
    private int successCount;
    /**
     * Path of the cropped image from the picker; while it is empty, savePersonalInfo skips the
     * avatar upload.
     */
    private String cropImagePath;
    /**
     * Holds the sent nickname until changeNickNameSuccess saves it to preferences.
     */
    private String saveNickName;

    /**
     * Started for a result with request code 100, so the caller can react when this page finishes.
     */
    public static void goChangePersonalInfoAct(Activity context){
        Intent mIntent = new Intent(context, ChangePersonalInfoAct.class);
        context.startActivityForResult(mIntent, 100);
    }

    @Override
    protected ChangePersonalInfoContract.Presenter createPresenter() {
        return new ChangePersonalInfoPresenter();
    }

    @Override
    public int getReplaceId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.change_personal_info_layout;
    }

    @Override
    protected void setUp() {
        StatusBarCompat.translucentStatusBar(this,true);
        // Configures the shared picker for one image, camera allowed, with a circular crop. The
        // crop frame is 800 by 800 pixels, and the output is 85 dp square, converted to pixels for
        // this screen.
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setMultiMode(false);
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(true);
        imagePicker.setSaveRectangle(false);
        imagePicker.setSelectLimit(1);
        imagePicker.setStyle(CropImageView.Style.CIRCLE);

        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(DisplayUtil.dp2px(this, 85.0F));
        imagePicker.setOutPutY(DisplayUtil.dp2px(this, 85.0F));

        initIcon_Nmae();
        setEb();
    }

    private void initIcon_Nmae() {
        String url = SharedPreferencesUtil.getInstance().getString("userImageUrl");
        // Shows the stored avatar URL through Glide when StringUtil.comp accepts it; otherwise the
        // default portrait is shown.
        if (StringUtil.comp(url)){
            Glide.with(this).load(url).into(change_head_portrait_img);
        }else {
            change_head_portrait_img.setImageResource(R.mipmap.head_portrait_default);
        }
        change_name_edit.setText(SharedPreferencesUtil.getInstance().getString("nickName"));
    }

    private void setEb() {
        change_name_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The save button is enabled only while the name field has text. Spaces count
                // here, even though savePersonalInfo strips them later.
                if(!TextUtils.isEmpty(s.toString())){
                    save_personal_info.setEnabled(true);
                }else{
                    save_personal_info.setEnabled(false);
                }

            }
        });
    }

    public void finishPage(){
        finish();
    }

    /**
     * Passes the previous selection back to the picker and waits for the result under request code
     * 100.
     */
    public void changeHeadPortrait(){
        Intent intent = new Intent(this, ImageGridActivity.class);
        intent.putExtra("IMAGES",cropImages);
        startActivityForResult(intent,100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker results are handled. The image is taken only when exactly one item comes
        // back; any other count leaves the earlier choice in place.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 100) {
                cropImages = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (cropImages != null && cropImages.size() == 1) {
                    cropImagePath = cropImages.get(0).path;
                    imagePicker.getImageLoader().displayImage(this, cropImages.get(0).path, change_head_portrait_img, 85, 85);
                }
            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUI(EventBusMessage message){
    }

    /**
     * The parameter map is turned into JSON, passed through EncryUtil.encry, and the result is
     * handed to the presenter. If this throws, the stack trace is printed and no request is sent.
     */
    private void changeAvatar(String avatar) {
        HashMap<String,Object> paramMap=new HashMap<>();
        paramMap.put("avatar",avatar);
        try {
            mPresenter.changeAvatar(EncryUtil.encry(JsonParseUtil.map2Json(paramMap).toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void changeNickName(String nickName) {
        HashMap<String,Object> paramMap=new HashMap<>();
        paramMap.put("nickName",nickName);

        try {
            mPresenter.changeNickName(EncryUtil.encry(JsonParseUtil.map2Json(paramMap).toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The avatar request, if any, is sent before the nickname request. Both finish asynchronously,
     * so the counter may reach 2 in either order.
     */
    public void savePersonalInfo(){
        successCount=0;
        if(!TextUtils.isEmpty(cropImagePath)){
            // The whole cropped file is decoded and Base64-encoded into the request body.
            Bitmap bitmap = BitmapFactory.decodeFile(cropImagePath);
            String bitmapStr = Base64BitmapUtil.bitmapToBase64(bitmap);
            changeAvatar(bitmapStr);
        }else{
            successCount+=1;
        }

        // All spaces are removed, so "Ab c" is sent as "Abc". A name with only spaces shows the
        // prompt and sends nothing, so the counter cannot reach 2.
        saveNickName = change_name_edit.getText().toString().replace(" ", "");
        if(StringUtil.comp(saveNickName)){
            changeNickName(saveNickName);
        }else{
            Toast.makeText(this,"请输入昵称",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Register and unregister happen in matching onResume and onPause calls, so events reach
        // this page only while it is in front.
        EventBus.getDefault().unregister(this);
        CommonReportLogUtils.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        EventBus.getDefault().register(this);
        CommonReportLogUtils.onResume(this);
    }

    @Override
    public void changeAvatarSuccess(CommonResult<ChangeAvatarInfo> result) {
        // Stores the server's avatar URL; the posted message lets other screens reload the user's
        // details.
        SharedPreferencesUtil.getInstance().putStringValue("userImageUrl",result.getData().avatarUrl);
        EventBusMessage message = new EventBusMessage("login_message_type");
        EventBus.getDefault().post(message);
        successCount+=1;
        if(successCount==2){
            finish();
        }
    }

    @Override
    public void changeAvatarFailure(CommonResult<ChangeAvatarInfo> result) {
        // The counter is not increased, so the page stays open and the user can save again.
        showErrorMessage(result.getMessage());
    }

    @Override
    public void changeNickNameSuccess(CommonResult<Void> result) {
        // Saves the space-stripped name that was sent, not the raw text in the field.
        SharedPreferencesUtil.getInstance().putStringValue("nickName",saveNickName);
        EventBusMessage message = new EventBusMessage("login_message_type");
        EventBus.getDefault().post(message);
        successCount+=1;
        if(successCount==2){
            finish();
        }
    }

    @Override
    public void changeNickNameFailure(CommonResult<Void> result) {
        showErrorMessage(result.getMessage());
    }
}
