/*
 * Device tab showing one text line for the watch's connection: connected when the status equals
 * STATUS_CONNECTED, unconnected for every other value.
 */
package com.eltavel.fitup.health.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.deviceopt.DeviceOptManager;

/**
 * 设备tab：手环连接状态
 */
public class DeviceFragment extends Fragment {
    private TextView tv_device_status;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device, container, false);
        tv_device_status = view.findViewById(R.id.tv_device_status);
        // Shows the status held in AppConstants.connectStatus as soon as the view exists.
        checkStatus(AppConstants.connectStatus);
        return view;
    }

    /**
     * Shows the watch's connection status, one of DeviceOptManager's STATUS_ values.
     */
    public void checkStatus(int status) {
        // Before onCreateView has run, the text view is null and a call does nothing; creating the
        // view reads the shared status anyway.
        if (tv_device_status != null) {
            tv_device_status.setText(status == DeviceOptManager.STATUS_CONNECTED
                    ? R.string.app_device_connected : R.string.app_device_unconnect);
        }
    }
}
