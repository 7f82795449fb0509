/*
 * Reacts to session callbacks from the business server connection on behalf of SdkController. A
 * connection error marks every known device unavailable, announces that to listeners and drops the
 * connection. While the SDK is still started, it then restarts the SDK and waits up to five
 * seconds for an answer before refreshing devices, resuming pending work and resubscribing.
 * Incoming packets are parsed by the controller's event cache and routed by event type to the
 * matching notification-center call.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.net.biz.listener.BizSessionCallback;
import com.galdarix.uhome.net.connection.packet.CommandRecord;
import com.galdarix.uhome.net.connection.packet.Packet;
import com.galdarix.uhome.net.connection.packet.PendingReply;
import com.galdarix.uhome.usdk.event.Event;
import com.galdarix.uhome.usdk.support.Logger;

import java.util.ArrayList;

class SessionEventListener implements BizSessionCallback {
    
    final SdkController core;
    
    SessionEventListener(SdkController core) {
        this.core = core;
    }

    @Override
    public void onConnectError(String message) {

        Logger.warn("the server connect is error :" + message);
        
        // Listeners are told first, through a type 39 event whose source is the full device list,
        // so they see the unavailable status before any reconnect attempt.
        uSDKDeviceManager.getSingleInstance().setDeviceAllStatus(
                uSDKDeviceStatusConst.STATUS_UNAVAILABLE);
        Event event = new Event(
        		 uSDKDeviceManager.getSingleInstance().getDeviceList());
              event.setType(39);
              core.notificationCenter.notifyDeviceListChanged(event);

        core.disconnect();
        // A stopped SDK only gets the disconnect. Restarting needs both the started flag and a
        // stored context.
        if (core.started.get()) {

            Logger.info("reconnection server begin!");
            
            if (core.context == null) {
                Logger.warn("restart sdk fail,because context is null!");
                core.handleServerException();
                return;
            }

            CommandRecord cr = core.startSdk(core.context);
            if (cr == null) {//build start packet fail
                Logger.warn("reconnect sdk fail,because build packet error.");
                core.handleServerException();
            } else {
                // Blocks this callback thread for up to 5000 ms. The wait is skipped when the
                // start reply is already stored on the record.
                synchronized (cr) {
                    try {
                        if (cr.getEvent() == null) {
                            cr.wait(5000);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // keeps the interrupt for the thread's owner
                        Thread.currentThread().interrupt();
                    }
                }

                if (cr.getEvent() == null) {
                    Logger.warn("reconnect sdk fail,because server not answer!");
                    core.removeEventBySn(cr.getSn()); // remove the pending sdk start event
                    core.handleServerException();
                } else {
                    // On success the order is: refresh the device list, resume pending requests,
                    // then resubscribe the cached subscriptions.
                    core.fireRefreshDevices();
                    core.reconnectPending();
                    
                    // resubscribe the device list after reconnect the biz server
                    core.fireSubscribeDevices(uSDKNotificationCenter.defaultCenter().getSubscribeCache());
                }
                
            }
        } else {
            Logger.warn("the sdk is not start,so not reconnection!");
        }
    }

    @Override
    public void onPendingReplyRemoved(PendingReply pr) {
    }

    @Override
    public void onPendingReplyAdded(PendingReply pr) {
    }

    @Override
    public void onReceive(Packet packet) {
        
        Logger.debug("BizReceiveEvent onReceive packet!");

        if (packet == null) {
            Logger.warn("BizReceiveEvent onReceive packet is null");
            return;
        }

        // When parsePacket returns null the packet is dropped silently. Event types not listed
        // below are also ignored.
        Event event = core.eventCache.parsePacket(packet);
        if (event != null) {
            Logger.info("receive push event,type is " + event.getType());
            switch (event.getType()) {
                case 40:
                case 51:
                case 52:
                    core.notificationCenter.notifyDeviceMessage(event);
                    break;
                case 50:
                    core.notificationCenter.notifyBusinessMessage(event);
                    break;
                case 39:
                    // Type 39 carries a fresh device list. compareDevList fills changeList with
                    // the differences and reports whether there are any; listeners hear only about
                    // the changed devices, and only when result is true.
                    ArrayList<uSDKDevice> newDevList = (ArrayList<uSDKDevice>) event
                            .getSource();
                    if (newDevList != null) {
                        ArrayList<uSDKDevice> changeList = new ArrayList<uSDKDevice>();
                        boolean result = uSDKDeviceManager.getSingleInstance().compareDevList(
                                newDevList, changeList);
                        Logger.debug("compareDevList result:" + result
                                + ", the changeList size:" + changeList.size());
                        if (result) {
                            Event devListChangeEvent = new Event(changeList);
                            devListChangeEvent.setType(39);
                            core.notificationCenter
                                    .notifyDeviceListChanged(devListChangeEvent);
                        }
                    }
                    break;
                case 53:
                    core.notificationCenter.notifySessionException(event);
                    break;
                case 49:
                    // Type 49 is handled by the controller itself rather than forwarded straight
                    // to a listener.
                    core.handleDeviceStatus(event);
                    break;
                case 73:
                	core.notificationCenter.notifySubDeviceMessage(event);
                	break;
                 case 66:
                	core.notificationCenter.notifyDeviceBindMessage(event);
                    break;
            	case 68:
                	core.notificationCenter.notifyDeviceUnBindMessage(event);
                    break;	
                default:
                    break;
            }
        }
    }
}
