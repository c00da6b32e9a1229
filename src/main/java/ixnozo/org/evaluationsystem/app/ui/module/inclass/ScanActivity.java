package ixnozo.org.evaluationsystem.app.ui.module.inclass;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.base.BaseActivity;
import ixnozo.org.evaluationsystem.app.bean.BaseResponse;
import ixnozo.org.evaluationsystem.app.bean.EvaluationRequest;
import ixnozo.org.evaluationsystem.app.bean.Score;
import ixnozo.org.evaluationsystem.app.global.ACache;
import ixnozo.org.evaluationsystem.app.network.ApiBase;
import ixnozo.org.evaluationsystem.app.network.RxSubscriber;
import ixnozo.org.evaluationsystem.app.utils.ConstantUtils;
import ixnozo.org.evaluationsystem.app.utils.ToastUtils;
import ixnozo.org.evaluationsystem.app.utils.VibratorUtil;

/**
 * 扫描学生二维码
 * Reads one QR code from the camera preview. With in_class false the code goes back to the
 * caller as scan_code; with in_class true the student it names gets one point of indicator_id,
 * and the screen closes either way.
 */
public class ScanActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final int REQUEST_CAMERA = 1;

    private SurfaceView mSurfaceView;
    private Camera mCamera;
    private boolean hasSurface;
    private int previewWidth;
    private int previewHeight;
    /**
     * Set once a code is read; later frames are dropped.
     */
    private boolean isHandled;
    private final QRCodeReader mReader = new QRCodeReader();

    private boolean inClass;
    private int indicatorId;
    private int pingjiaType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        mSurfaceView = findViewById(R.id.surface_view);
        getBundleExtras();
        mSurfaceView.getHolder().addCallback(this);
    }

    @Override
    public void getBundleExtras() {
        Intent intent = getIntent();
        inClass = intent.getBooleanExtra(ConstantUtils.IN_CLASS, false);
        indicatorId = intent.getIntExtra(ConstantUtils.INDICATOR_ID, -1);
        // 1 subject, 2 moral; tells InClassFragment which tab to reload.
        pingjiaType = intent.getIntExtra(ConstantUtils.EVALUATE_TYPE, 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a refused permission the activity is finishing but still resumes once.
        if (isFinishing()) {
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            // A grant comes back through onResume, which then opens the camera.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA
                && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            ToastUtils.ShortToast("请允许使用相机后再扫码");
            finish();
        }
    }

    @Override
    protected void onPause() {
        releaseCamera();
        super.onPause();
    }

    private void openCamera() {
        if (mCamera != null) {
            return;
        }
        try {
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            mCamera = null;
        }
        // open() gives null when there is no back camera.
        if (mCamera == null) {
            ToastUtils.ShortToast("无法打开相机");
            finish();
            return;
        }
        mCamera.setDisplayOrientation(90);
        Camera.Parameters parameters = mCamera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            mCamera.setParameters(parameters);
        }
        // Frames come in the default NV21 format at this size.
        Camera.Size size = mCamera.getParameters().getPreviewSize();
        previewWidth = size.width;
        previewHeight = size.height;
        if (hasSurface) {
            setPreviewDisplay(mSurfaceView.getHolder());
        }
        mCamera.setPreviewCallback(this);
        // Without a surface yet, the preview starts once surfaceCreated sets one.
        mCamera.startPreview();
    }

    private void setPreviewDisplay(SurfaceHolder holder) {
        try {
            mCamera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        if (mCamera != null) {
            setPreviewDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (isHandled) {
            return;
        }
        String code = decode(data);
        if (code != null) {
            isHandled = true;
            handleCode(code);
        }
    }

    /**
     * @return the text of the QR code in the frame, or null when there is none.
     */
    private String decode(byte[] data) {
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewWidth, previewHeight,
                0, 0, previewWidth, previewHeight, false);
        try {
            return mReader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            mReader.reset();
        }
    }

    private void handleCode(String code) {
        if (!inClass) {
            // MainActivity opens the evaluation dialog with the code as the student's token.
            Intent data = new Intent();
            data.putExtra(ConstantUtils.SCAN_CODE, code);
            setResult(RESULT_OK, data);
            finish();
            return;
        }
        evaluate(code);
    }

    /**
     * One point of the chosen indicator for the student the code names, as the in-class NFC path
     * sends it, with the code as student_token instead of a student id.
     */
    private void evaluate(String code) {
        if (ifNetworkWrong(this)) {
            finish();
            return;
        }
        EvaluationRequest evaluationRequest = new EvaluationRequest();
        evaluationRequest.setStudent_token(code);
        evaluationRequest.setStudent_ids(new ArrayList<String>());
        List<Score> list = new ArrayList<>();
        Score score = new Score();
        score.setId(indicatorId);
        score.setScore(1);
        list.add(score);
        // Grade and subject last chosen on the in-class tab; empty when none was chosen.
        ACache aCache = ACache.get(this);
        String gradeId = aCache.getAsString(ConstantUtils.IN_CLASS_GRADE_CACHE_KEY);
        String subjectId = aCache.getAsString(ConstantUtils.IN_CLASS_SUBJECT_CACHE_KEY);
        evaluationRequest.setClassroom_pattern(1);
        evaluationRequest.setGrade_id(gradeId == null ? "" : gradeId);
        evaluationRequest.setSubject_id(subjectId == null ? "" : subjectId);
        evaluationRequest.setRating_list(list);
        ApiBase.getService().submitEvaluate(evaluationRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<BaseResponse>() {
                    @Override
                    public void handleResult(BaseResponse baseResponse) {
                        evaluationResult(baseResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        finish();
                    }
                });
    }

    private void evaluationResult(BaseResponse baseResponse) {
        if (baseResponse.getResponse() != null) {
            ToastUtils.ShortToast("评价成功");
            VibratorUtil.Vibrate(this, 500L);
            // The in-class tab reloads its list (and remaining points); class and record screens
            // refresh too.
            Intent inClassIntent = new Intent("action.receiver.in_class.updated");
            inClassIntent.putExtra("pingjia_type", pingjiaType);
            sendBroadcast(inClassIntent);
            sendBroadcast(new Intent("action.receiver.myclass.updated"));
            sendBroadcast(new Intent("action.receiver.record.updated"));
        } else if (baseResponse.getError_response() != null) {
            ToastUtils.ShortToast(baseResponse.getError_response().getMsg());
        }
        finish();
    }
}
