package com.calvario.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.calvario.sdk.ui.R;
import com.calvario.sdk.util.MapUtils;
import com.calvario.sdk.util.PhoneUtils;

import java.util.Locale;

/**
 * Lets the user pick one of three installed map apps to plan a route from a start point to a
 * destination.
 */
public class NaviSelectDialog extends Dialog implements View.OnClickListener {
    private double startLat = 0;
    private double startLng = 0;
    /**
     * Default start label used when the caller supplies no start name.
     */
    private String startAddress = "我的位置";
    private double lat;
    private double lng;
    String address;
    private Context mContext;
    private View cancelView;
    private TextView addressView;
    private TextView aMapView;
    private TextView baiduView;
    private TextView txView;
    private View aMapLayout;
    private View baiduLayout;
    private View txLayout;
    private View aMapStatusView;
    private View baiduStatusView;
    private View txStatusView;

    public NaviSelectDialog(Context context) {
        super(context, R.style.DialogStyle);
        this.mContext = context;
        init();
    }

    private void init() {
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.dialog_navi_select, null));
        addressView = findViewById(R.id.dwd_navi_adress_view);
        aMapView = findViewById(R.id.dwd_amap_navi_view);
        txView = findViewById(R.id.dwd_tx_navi_view);
        baiduView = findViewById(R.id.dwd_baidu_navi_view);
        cancelView = findViewById(R.id.dwd_cancel_id_view);
        aMapLayout = findViewById(R.id.hd_amap_navi_layout);
        baiduLayout = findViewById(R.id.dwd_baidu_navi_layout);
        txLayout = findViewById(R.id.dwd_tx_navi_layout);
        aMapStatusView = findViewById(R.id.dwd_amap_status_view);
        baiduStatusView = findViewById(R.id.dwd_baidu_status_view);
        txStatusView = findViewById(R.id.dwd_tx_status_view);
        aMapLayout.setOnClickListener(this);
        baiduLayout.setOnClickListener(this);
        txLayout.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void setData(String address, double lat, double lng, double startLat, double startLng, String startAddress) {
        this.startLat = startLat;
        this.startLng = startLng;
        this.startAddress = startAddress;
        // An empty start name falls back to the default label, while the start coordinates are
        // kept as given.
        if (TextUtils.isEmpty(startAddress)) {
            this.startAddress = "我的位置";
        }
        setData(address, lat, lng);
    }

    public void setData(String address, double lat, double lng) {
        this.address = address;
        this.lat = lat;
        this.lng = lng;
        boolean isAmapInstalled = MapUtils.isAmapInstalled(getContext());
        boolean isBaiduInstalled = MapUtils.isBaiduInstalled(getContext());
        boolean isTxInstalled = MapUtils.isTencentInstalled(getContext());
        // When all three apps are installed or none is, all three rows are shown, so the list is
        // never empty; otherwise only installed apps are listed.
        if ((isAmapInstalled && isBaiduInstalled && isTxInstalled) || (!isAmapInstalled && !isBaiduInstalled && !isTxInstalled)) {
            aMapLayout.setVisibility(View.VISIBLE);
            baiduLayout.setVisibility(View.VISIBLE);
            txLayout.setVisibility(View.VISIBLE);
        } else {
            aMapLayout.setVisibility(isAmapInstalled ? View.VISIBLE : View.GONE);
            baiduLayout.setVisibility(isBaiduInstalled ? View.VISIBLE : View.GONE);
            txLayout.setVisibility(isTxInstalled ? View.VISIBLE : View.GONE);
        }
        // The status marker appears on each row whose app is absent; tapping that row shows the
        // not-installed toast.
        aMapStatusView.setVisibility(isAmapInstalled ? View.GONE : View.VISIBLE);
        baiduStatusView.setVisibility(isBaiduInstalled ? View.GONE : View.VISIBLE);
        txStatusView.setVisibility(isTxInstalled ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        if (v.getId() == R.id.hd_amap_navi_layout) {
            if (MapUtils.isAmapInstalled(getContext())) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    String scheme = getAmapRouteScheme(startLat, startLng, startAddress, lat, lng, this.address);
                    intent.setData(Uri.parse(scheme));
                    intent.setPackage("com.autonavi.minimap");
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                notInstalledAlert();
            }
            dismiss();
        } else if (v.getId() == R.id.dwd_baidu_navi_layout) {
            if (MapUtils.isBaiduInstalled(getContext())) {
                try {
                    // Baidu expects its own coordinate system, so both points are converted before
                    // building the URI; index 0 is latitude and index 1 is longitude.
                    double[] start = MapUtils.gdToBaidu(startLat, startLng);
                    double[] end = MapUtils.gdToBaidu(lat, lng);
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(getBaiduRouteScheme(startAddress, start[0], start[1], address, end[0], end[1])));
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                notInstalledAlert();
            }
            dismiss();
        } else if (v.getId() == R.id.dwd_tx_navi_layout) {
            // Unlike the other two branches, this one does not dismiss, and the Tencent launch is
            // not wrapped in a try block.
            if (MapUtils.isTencentInstalled(getContext())) {
                openTencentMap(getContext(), startLat, startLng, startAddress, lat, lng, address);
            } else {
                notInstalledAlert();
            }
        } else if (v.getId() == R.id.dwd_cancel_id_view) {
            dismiss();
        }
    }

    private void openTencentMap(Context context, double startLat, double startLng, String startAdr, double endLat,
                                double endLng, String endAdr) {
        StringBuilder builder = new StringBuilder("qqmap://map/routeplan?type=drive&policy=0&referer=examplesoft");
        // A start latitude of exactly 0 means no start point, so the route begins from the map
        // app's own location.
        if (startLat != 0) {
            // Names are URL-encoded, so characters such as & or # in an address stay in them.
            builder.append("&from=").append(Uri.encode(startAdr)).append("&fromcoord=").append(startLat).append(",")
                    .append(startLng);
        }
        String url = builder.append("&to=").append(Uri.encode(endAdr)).append("&tocoord=").append(endLat).append(",").append(endLng)
                .toString();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage("com.tencent.map");
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    /**
     * 高德步行导航
     */
    private String getAmapScheme(Context context, double lat, double lng) {
        String sourceApplication = PhoneUtils.getAppName(context);
        return String.format(Locale.US, "androidamap://openFeature?featureName=OnFootNavi&sourceApplication=%s&lat=%f&lon=%f&dev=0", sourceApplication, lat, lng);
    }

    /**
     * 高德导航路线规划
     */
    private String getAmapRouteScheme(double startLat, double startLng, String startName, double endLat, double endLng, String endName) {
        String sourceApplication = "example-client-android";
        // Formatted in Locale.US, so coordinates keep a decimal point in every locale, with the
        // names URL-encoded.
        return String.format(Locale.US, "amapuri://route/plan/?sid=BGVIS1&slat=%f&slon=%f&sname=%s&did=BGVIS2&dlat=%f&dlon=%f&dname=%s&dev=0&sourceapplication=" + sourceApplication, startLat, startLng, Uri.encode(startName), endLat, endLng, Uri.encode(endName));
    }

    /**
     * 百度骑行
     */
    private String getBaiduScheme(double originLat, double originLng, double destinationLat, double destinationLng) {
        return String.format(Locale.US, "baidumap://map/bikenavi?origin=%f,%f&destination=%f,%f", originLat, originLng, destinationLat, destinationLng);
    }

    /**
     * 百度骑行路线规划
     */
    private String getBaiduRouteScheme(String startName, double startLat, double startLng, String endName, double endLat, double endLng) {
        // Uses riding mode; names are URL-encoded, so a '|' or '&' in a name stays in it.
        return String.format(Locale.US, "baidumap://map/direction?origin=name:%s|latlng:%f,%f&destination=name:%s|latlng:%f,%f&mode=riding&sy=0&index=0&target=1",
                Uri.encode(startName), startLat, startLng, Uri.encode(endName), endLat, endLng);
    }

    private void notInstalledAlert() {
        // Passes when the dialog was built with a null context; in that case no toast is shown.
        if (mContext == null) {
            return;
        }
        Toast.makeText(mContext, "你的设备上尚未安装对应应用，请下载后再试", Toast.LENGTH_LONG).show();
    }
}
