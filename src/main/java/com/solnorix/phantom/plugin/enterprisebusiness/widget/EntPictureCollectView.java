/*
 * Lets the user pick a photo for each of five enterprise document thumbnails, shows the pick in
 * place, and uploads the picks once an enterprise id is known. A click runs pickImage, which gets
 * a cropped file from the host image selector and keeps one ActivityFormBean per type code in
 * selectedImages. setEntId writes the id into every pick and starts a SequentialUploader over that
 * list. On success the uploaded URLs are appended to imageInfos, which setImages seeded with
 * server images, and the whole list is saved with UpdateImagesRequest before the finish listener
 * fires. So setImages and setOnFinishUploadListener belong before setEntId.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.solnorix.admin.commons.listener.BaseClickListener;
import com.solnorix.admin.commons.upload.SequentialUploader;
import com.solnorix.host.HostService;
import com.solnorix.imageloader.WuliuImageLoader;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.ActivityFormBean;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntDefineUploadFileType;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntImageInfo;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.ImageOptions;
import com.solnorix.phantom.plugin.enterprisebusiness.request.UpdateImagesRequest;
import com.solnorix.plugin.admin.commons.constant.SelectImageMode;
import com.solnorix.plugin.admin.commons.osgi.AdminHostService;
import com.solnorix.ui.toast.ToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EntPictureCollectView extends FrameLayout {

    /**
     * Pending picks, at most one per type code, because pickImage drops the earlier entry of that
     * type before adding. The uploader is handed this same list object, and setEntId edits its
     * beans in place.
     */
    private final List<ActivityFormBean> selectedImages = new ArrayList<>();
    private Context context;
    private SequentialUploader<ActivityFormBean> uploadTask;
    private long entId;
    private OnFinishUploadListener finishListener;
    /**
     * Passed to the host's selectImage and set false when the first image comes back, so only
     * calls made before the first pick arrives send true.
     */
    private boolean firstSelection = true;
    /**
     * The list the server update is built from: setImages seeds it, each successful upload appends
     * to it, and uploadImageInfos sends all of it.
     */
    private final List<EntImageInfo> imageInfos = new ArrayList<>();
    private ImageView storeImage;
    private ImageView cardImage;
    private ImageView vehicleImage;
    private ImageView licenceImage;
    private ImageView contractImage;

    public EntPictureCollectView(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public EntPictureCollectView(@NonNull Context context) {
        this(context, null);
    }

    public EntPictureCollectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The stored context is later cast to Activity for the picker, the uploader and the update
     * request, so this view needs an Activity context.
     */
    private void initViews(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_ent_picture, this);

        storeImage = (ImageView) view.findViewById(R.id.img_store);
        cardImage = (ImageView) view.findViewById(R.id.img_card);
        vehicleImage = (ImageView) view.findViewById(R.id.img_vehicle);
        licenceImage = (ImageView) view.findViewById(R.id.img_licence);
        contractImage = (ImageView) view.findViewById(R.id.img_ent_contract);

        bindClickListeners();
    }

    /**
     * Each thumbnail is bound to one upload type: store to STORE_PHOTO_FRONT, card to
     * CONTRACT_SCAN_FILE, vehicle to VEHICLE, licence to COMPANY_LICENSE and contract to CONTRACT.
     * setImages uses the same pairs to place server images.
     */
    private void bindClickListeners() {
        storeImage.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                pickImage(EntDefineUploadFileType.STORE_PHOTO_FRONT, storeImage);
            }
        });
        cardImage.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                pickImage(EntDefineUploadFileType.CONTRACT_SCAN_FILE, cardImage);
            }
        });
        vehicleImage.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                pickImage(EntDefineUploadFileType.VEHICLE, vehicleImage);
            }
        });
        licenceImage.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                pickImage(EntDefineUploadFileType.COMPANY_LICENSE, licenceImage);
            }
        });
        contractImage.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                pickImage(EntDefineUploadFileType.CONTRACT, contractImage);
            }
        });
    }

    /**
     * Replaces the known server images, which are later sent again with new uploads. A null or
     * empty list clears them and leaves every thumbnail as it is.
     */
    public void setImages(List<EntImageInfo> information) {
        imageInfos.clear();
        if (information != null) {
            imageInfos.addAll(information);
        }

        DisplayImageOptions options = ImageOptions
                .createImageOptions(R.drawable.thumbnails, true, 0);

        if (information == null || information.isEmpty()) {
            return;
        }

        // Entries whose type matches none of the five codes stay in imageInfos but appear in no
        // thumbnail. If two entries share a type, both load into the same view and the later
        // request is issued last.
        for (EntImageInfo info : information) {
            final int type = info.type;
            if (EntDefineUploadFileType.CONTRACT.getTypeCode() == type) {
                WuliuImageLoader.getInstance().displayImage(info.url, contractImage, options);
            } else if (EntDefineUploadFileType.COMPANY_LICENSE.getTypeCode() == type) {
                WuliuImageLoader.getInstance().displayImage(info.url, licenceImage, options);
            } else if (EntDefineUploadFileType.VEHICLE.getTypeCode() == type) {
                WuliuImageLoader.getInstance().displayImage(info.url, vehicleImage, options);
            } else if (EntDefineUploadFileType.CONTRACT_SCAN_FILE.getTypeCode() == type) {
                WuliuImageLoader.getInstance().displayImage(info.url, cardImage, options);
            } else if (EntDefineUploadFileType.STORE_PHOTO_FRONT.getTypeCode() == type) {
                WuliuImageLoader.getInstance().displayImage(info.url, storeImage, options);
            }
        }
    }

    /**
     * 拍照或从本地获取图片
     *
     * @param type      上传文件类型
     * @param imageView 显示选择的图片
     */
    private void pickImage(final EntDefineUploadFileType type, final ImageView imageView) {

        // The cropped file's path arrives in onData. The type's local store path and the
        // firstSelection flag go to the selector with it.
        AdminHostService.getInstance()
                .selectImage((Activity) context, SelectImageMode.MODE_DEFAULT, firstSelection,
                        "entImage", type.getLocalStorePath(),
                        new HostService.Callback<String>() {
                            @Override
                            public void onData(String croppedImgPath) {
                                if (firstSelection) {
                                    //执行第一次选择操作后，需要更新为false
                                    firstSelection = false;
                                }

                                // Breaking right after the removal stops the for-each from reading
                                // the changed list, which would throw
                                // ConcurrentModificationException. For example, a second store
                                // photo replaces the first.
                                for (ActivityFormBean selectedImage : selectedImages) {
                                    if (selectedImage.position == type.getTypeCode()) {
                                        selectedImages.remove(selectedImage);
                                        break;
                                    }
                                }

                                File imgFile = new File(croppedImgPath);

                                WuliuImageLoader.getInstance().displayImage("file://" + croppedImgPath, imageView, null);
                                imageView.setTag("not_default");
                                HashMap<String, Object> imageValue = new HashMap<>();

                                // The bean carries the file as a file URI and the type code as its
                                // position, which onSuccess later copies into EntImageInfo.type.
                                imageValue.put("file", "file://" + imgFile.getAbsolutePath());
                                ActivityFormBean item = new ActivityFormBean((Activity) context,
                                        imageValue, type.getTypeCode());
                                selectedImages.add(item);
                            }
                        });
    }

    /**
     * With no pending picks this only stores the id, so nothing uploads and the finish listener is
     * not called. Otherwise each pick gets the id in its params, replacing any earlier value, and
     * then the upload starts. Calling it again rewrites the id and restarts the upload.
     */
    public void setEntId(long entId) {
        this.entId = entId;
        if (!selectedImages.isEmpty()) {
            //属性替换
            for (ActivityFormBean selectedImage : selectedImages) {
                selectedImage.params.put("entId", entId);
            }

            startUpload();
        }
    }

    private void startUpload() {
        // The uploader is created once over selectedImages, and later calls restart that same
        // instance. No separate start call follows construction here.
        if (uploadTask != null) {
            uploadTask.restart();
        } else {
            uploadTask = new SequentialUploader<ActivityFormBean>((Activity) context, selectedImages) {
                @Override
                public void onSuccess(List<ActivityFormBean> updatedResources) {
                    for (ActivityFormBean resource : updatedResources) {
                        EntImageInfo info = new EntImageInfo();
                        info.type = resource.position;
                        info.url = resource.url;
                        imageInfos.add(info);
                    }

                    uploadImageInfos();
                }

                @Override
                public void onFailure(List<ActivityFormBean> failedResources) {
                    ToastHelper.getInstance().show(R.string.upload_picture_failed);
                }
            };
        }
    }

    /**
     * This class removes a pick only when one of the same type replaces it. So once any image is
     * chosen this stays true, even after a successful upload.
     */
    public boolean hasSelectedImages() {
        return !selectedImages.isEmpty();
    }

    /**
     * finishListener is called without a null check, so it must be set before an upload succeeds.
     * Failures end at the toast in the uploader's onFailure and never reach the listener.
     */
    private void uploadImageInfos() {
        new UpdateImagesRequest((Activity) context, entId, imageInfos) {
            @Override
            public void onSuccess(Void aVoid) {
                super.onSuccess(aVoid);
                finishListener.onFinishUpload();
            }
        }.execute();
    }

    public void setOnFinishUploadListener(OnFinishUploadListener finishListener) {
        this.finishListener = finishListener;
    }

    /**
     * Fires only after both the image upload and the image list update have succeeded.
     */
    public interface OnFinishUploadListener {
        void onFinishUpload();
    }

}
