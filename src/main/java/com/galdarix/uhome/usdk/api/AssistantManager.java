/*
 * Sends smart-link and device-description requests through the SdkController singleton and blocks
 * the calling thread for each reply. Both methods follow one pattern: get a CommandRecord, wait on
 * its monitor for up to 5000 ms while its result is null, then read the result Event. A missing
 * reply drops the record from the event cache by its sn and yields null; otherwise the event's
 * source is cast to the return type.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.net.connection.packet.CommandRecord;
import com.galdarix.uhome.usdk.event.Event;
import com.galdarix.uhome.usdk.model.SmartLinkInfo;
import com.galdarix.uhome.usdk.support.Logger;

public class AssistantManager {

    public static AssistantManager getInstance() {
        return AssistantManagerHolder.instance;
    }

    /**
     * Returns null without sending when smartLinkInfo is null, when fireSmartLink gives no record
     * (its fireEvent yields null while the SDK is not started), or when no reply arrives in time.
     */
    public SmartLinkInfo smartLinkManage(SmartLinkInfo smartLinkInfo) {
        SmartLinkInfo result = null;
        if (smartLinkInfo != null) {
            CommandRecord record = SdkController.getInstance().fireSmartLink(smartLinkInfo);
            if (record != null) {
                synchronized (record) {
                    try {
                        // Waits at most 5000 ms, unless the result is already there. An interrupt
                        // is printed and kept on the thread, and the result is read anyway, so it
                        // may be null.
                        if (record.getResult() == null) {
                            record.wait(5000);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        Thread.currentThread().interrupt();
                    }
                }

                Event event = record.getResult();
                if (event == null) {
                    SdkController.getInstance().removeEventBySn(record.getSn());
                } else {
                    // Assumes the reply's source is a SmartLinkInfo; any other type throws
                    // ClassCastException.
                    result = (SmartLinkInfo) event.getSource();
                }
            }
        }

        return result;
    }

    public String fetchDevDesc(String mac) {
        String ret = null;
        // The mac is passed on unchecked; a null record here also covers the not-started case, as
        // fireEvent then returns no record.
        CommandRecord record = SdkController.getInstance().fireDeviceDescQuery(mac);
        if (record == null) {
            Logger.warn("fetchDevDesc build json fail");
        } else {

            synchronized (record) {
                try {
                    if (record.getResult() == null) {
                        record.wait(5000);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                }
            }

            Event event = record.getResult();
            Logger.info("fetchDevDesc done,result is " + event);
            if (event == null) {
                SdkController.getInstance().removeEventBySn(record.getSn());
            } else {

                ret = (String) event.getSource();
            }
        }

        return ret;
    }


}
