/*
 * Backs a list view with access-point config entries, showing each entry's SSID in a row inflated
 * from device_list_item. Rows are recycled, with a Holder kept in each view's tag. setConfigList
 * refills, in place, the same list that was handed to the constructor.
 */
package com.lorverex.haierwater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdarix.uhome.usdk.api.uSDKDeviceConfigInfoAP;

import java.util.List;

public class ConfiglistAdapter extends BaseAdapter  {

private Context mContext;
/**
 * This holds the caller's own list, not a copy, so setConfigList's clear and refill also change
 * the caller's list.
 */
private List<uSDKDeviceConfigInfoAP> mConfigLists;

public ConfiglistAdapter(Context context, List<uSDKDeviceConfigInfoAP> configLists) {
mContext = context;
mConfigLists = configLists;
}

@Override
public int getCount() {
return mConfigLists.size();
}

@Override
public Object getItem(int position) {
return mConfigLists.get(position);
}

@Override
public long getItemId(int position) {
return position;
}

@Override
public View getView(int position, View convertView, ViewGroup parent) {
View view = null;
Holder holder = null;
// A new row is inflated only when no recycled view is offered. Otherwise the Holder in the view's
// tag gives the TextView without another lookup.
if (convertView == null) {
view = LayoutInflater.from(mContext).inflate(R.layout.device_list_item, null);
holder = new Holder();
holder.tv_info = (TextView) view.findViewById(R.id.tv_device_name);
view.setTag(holder);
} else {
view = convertView;
holder = (Holder) view.getTag();
}
uSDKDeviceConfigInfoAP deviceConifg = mConfigLists.get(position);
holder.tv_info.setText(deviceConifg.getSsid());
return view;
}

public void setConfigList(List<uSDKDeviceConfigInfoAP> configLists) {
// A null or empty list is ignored, so the previous entries stay in place rather than being
// cleared.
if(configLists == null || configLists.size() == 0) {
return;
}
mConfigLists.clear();
for(uSDKDeviceConfigInfoAP configInfo : configLists) {
mConfigLists.add(configInfo);
}
}

private class Holder {
TextView tv_info;
}

}
