/*
 * Adapts a list of uSDK devices into rows of plain text, one row per device, showing its IP, MAC,
 * type and status joined by "|". The constructor keeps the given list by reference, or an empty
 * ArrayList when null is passed. setDeviceList clears and refills that same list, and getView
 * reads it by position. Rows are recycled through a Holder stored in each view's tag.
 */
package com.lorverex.haierwater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdarix.uhome.usdk.api.uSDKDevice;

import java.util.ArrayList;
import java.util.List;

public class DevicelistAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<uSDKDevice> mDevices;
	public String[] mDeviceNames;
	
	public DevicelistAdapter(Context context, List<uSDKDevice> devices) {
		mDeviceNames = context.getResources().getStringArray(R.array.device_name);
		if(devices != null) {
			// A non-null list must be an ArrayList, or this cast throws ClassCastException.
			mDevices = (ArrayList<uSDKDevice>) devices;
		} else {
			mDevices = new ArrayList<uSDKDevice>();
		}
		mContext = context;
	}
	
	@Override
	public int getCount() {
		return mDevices.size();
	}

	@Override
	public Object getItem(int position) {
		return mDevices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		Holder holder = null;
		if(convertView == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.device_list_item, null);
			holder = new Holder();
			holder.name = (TextView) view.findViewById(R.id.tv_device_name);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (Holder) view.getTag();
		}
		// When position is past the end of the list, the row is returned unchanged, so a recycled
		// view keeps its earlier text.
		if (position < mDevices.size()) {
			uSDKDevice device = mDevices.get(position);
			String type = device.getType().getValue();
			holder.name.setText(device.getIp() + "|" +
					device.getDeviceMac() + "|" +
					type + "|" +
					device.getStatus().getValue());
		}
		return view;
	}

	public void setDeviceList(List<uSDKDevice> devices) {
		// Null keeps the current devices, while an empty list clears them all, unlike
		// setConfigList, which ignores empty input.
		if(devices != null) {
			mDevices.clear();
			for(uSDKDevice device : devices) {
				mDevices.add(device);
			}
		}
	}
	
	private class Holder {
		TextView name;
	}
}
