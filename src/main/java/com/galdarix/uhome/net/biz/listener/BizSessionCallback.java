/*
 * A PacketSource that is also told each time a PendingReply is added or removed.
 */
package com.galdarix.uhome.net.biz.listener;

import com.galdarix.uhome.net.connection.packet.PendingReply;
import com.galdarix.uhome.net.connection.source.PacketSource;

public interface BizSessionCallback extends PacketSource {

    void onPendingReplyAdded(PendingReply pr);

    void onPendingReplyRemoved(PendingReply pr);
}
