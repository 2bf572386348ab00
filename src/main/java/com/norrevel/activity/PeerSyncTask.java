/*
 * Reconciles a newly reported peer list with the activity's known peers and writes join and leave
 * notices into the transfer list. When no peers are known yet, every reported peer is added and
 * saved, and each one with an id other than this user's is also added as a contact. In that case
 * join notices appear only when the sharing setting is off. When peers are already known, it first
 * removes known peers that no reported peer matches, posting a leave notice for each. It then adds
 * reported peers not yet known and registers contacts. An empty report changes nothing.
 */
package com.norrevel.activity;

import android.text.TextUtils;

import com.alterel.snapshare.R;
import com.alterel.snapshare.SnapShareSettings;
import com.alterel.snapshare.bean.Peer;
import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.database.ContactManager;
import com.norrevel.database.DataControlWrapper;
import com.norrevel.regist.UserAccountManager;
import com.norrevel.util.OpLog;

import java.util.Iterator;
import java.util.List;

class PeerSyncTask implements Runnable
{
    final TransferActivity activity;
    final List peers;

    PeerSyncTask(final TransferActivity activity, final List peers)
    {
        this.activity = activity;
        this.peers = peers;
    }

    @Override
    public void run()
    {
        // An empty incoming list ends the task at once, so an empty report never clears the known
        // peers.
        if (!SnapShareUtils.isCollectionEmpty(this.peers))
        {
            // First report: every incoming peer is treated as new and no leave check is needed.
            if (SnapShareUtils.isCollectionEmpty(activity.peers))
            {
                // Join notices on the first report are added only while the settings flag is off,
                // and only for non-local peers.
                if (!SnapShareSettings.getInstance().isEnabled())
                {
                    for (final Peer peer : (List<Peer>) this.peers)
                    {
                        if (!peer.isLocal())
                        {
                            final TransferFileInfo transferItem = new TransferFileInfo();
                            transferItem.type = 1;
                            transferItem.remark = activity.getString(R.string.transfer_info_join_r1, new Object[]{
                                    peer.getName()
                            });
                            // Each notice is appended, the adapter is notified and the list is
                            // scrolled so the last row sits 100 dp below the top.
                            activity.items.add(transferItem);
                            activity.adapter.notifyDataSetChanged();
                            activity.listView.setSelectionFromTop(activity.adapter.getCount() - 1, SnapShareUtils.dipToPx(100.0f));
                        }
                    }
                }
                // Every incoming peer, local ones included, joins activity.peers and is saved to
                // the database, whether or not a notice was shown for it.
                for (final Peer peer : (List<Peer>) this.peers) {
                    activity.peers.add(peer);
                    activity.savePeerToDB(peer);

                    // Contacts are added only for peers with a non-empty id that differs from this
                    // user's display identity, so the device never adds itself as a friend.
                    if (!TextUtils.isEmpty(peer.getGcmId()) && !peer.getGcmId().equals(UserAccountManager.getInstance().getDisplayIdentity())) {
                        final long currentTimeMillis = System.currentTimeMillis();
                        final ContactManager.ContactInfo contactInfo = new ContactManager.ContactInfo(peer, currentTimeMillis,
                                0.0, 0.0);
                        // The token is logged as a fixed mask, never its value.
                        OpLog.logDebug("AcountInfo", String.format("add friend from transfer activity user name[%s] token[%s] openid[%s]", new Object[]{
                                contactInfo.name, "***", contactInfo.deviceAddress
                        }));
                        contactInfo.contactType = 3;
                        DataControlWrapper.getInstance().addCmFriend(contactInfo, false, activity);
                    }

                }
            } else {
                // Leave pass: known peers are removed through the iterator, which avoids a
                // concurrent modification error while looping over the same list.
                final Iterator i = activity.peers.iterator();
                while (i.hasNext()) {
                    final Peer knownPeer = (Peer) i.next();
                    boolean hasLeft = true;
                    // The first incoming peer that decides the case ends the search. A null ip or
                    // null id counts the known peer as gone. An id equal ignoring case keeps it.
                    // The same ip and name keeps it and copies the incoming id onto it. Example:
                    // known {ip A, name N, id null} and incoming {ip A, name N, id X} keeps the
                    // peer and sets its id to X. If no incoming peer decides, the known peer stays
                    // marked gone.
                    final Iterator j = this.peers.iterator();
                    while (j.hasNext()) {
                        final Peer incomingPeer = (Peer) j.next();
                        if (incomingPeer.getIp() == null) {
                            hasLeft = true;
                            break;
                        }
                        if (incomingPeer.gcmId == null) {
                            hasLeft = true;
                            break;
                        }
                        if (incomingPeer.gcmId.equalsIgnoreCase(knownPeer.gcmId)) {
                            hasLeft = false;
                            break;
                        }
                        if (incomingPeer.getIp().equals(knownPeer.getIp()) && incomingPeer.getName().equals(knownPeer.getName())) {
                            knownPeer.gcmId = incomingPeer.gcmId;
                            hasLeft = false;
                            break;
                        }
                    }
                    // For each departed peer, history is saved right away, its sender entry is
                    // removed by id and syncPending is reset to false.
                    if (hasLeft) {
                        i.remove();
                        final TransferFileInfo leaveItem = new TransferFileInfo();
                        leaveItem.type = 1;
                        leaveItem.remark = activity.getString(R.string.transfer_info_leave_r1, knownPeer.getName());
                        activity.items.add(leaveItem);
                        activity.adapter.notifyDataSetChanged();
                        activity.listView.setSelectionFromTop(activity.adapter.getCount() - 1, SnapShareUtils.dipToPx(100.0f));
                        activity.saveHistory();
                        activity.removeSender(knownPeer.getGcmId());
                        activity.syncPending = false;
                    }
                }
                // Join pass: incoming peers with an empty id are skipped entirely, neither added
                // nor registered as contacts.
                for (final Peer incomingPeer : (List<Peer>) this.peers) {
                    boolean isNewPeer = true;
                    final String uuid = incomingPeer.getGcmId();
                    if (!TextUtils.isEmpty(uuid)) {
                        Peer replacement = null;
                        // A known peer with no id but the same ip and name is removed and replaced
                        // by the incoming peer; the loop keeps going, so several such entries can
                        // go. A known peer with an equal id stops the search. Either match means
                        // the peer is not new.
                        final Iterator j = activity.peers.iterator();
                        while (j.hasNext()) {
                            final Peer knownPeer = (Peer) j.next();
                            final String otherUuid = knownPeer.getGcmId();
                            if (TextUtils.isEmpty(otherUuid)) {
                                if (knownPeer.getIp().equals(incomingPeer.getIp()) && knownPeer.getName().equals(incomingPeer.getName())) {
                                    j.remove();
                                    replacement = incomingPeer;
                                    isNewPeer = false;
                                }
                                continue;
                            } else {
                                if (otherUuid.equals(uuid)) {
                                    isNewPeer = false;
                                    break;
                                }
                                continue;
                            }
                        }
                        // The replacement is added after the loop because adding during iteration
                        // would break the iterator; it is added once, however many entries were
                        // removed.
                        if (replacement != null) {
                            activity.peers.add(replacement);
                        }
                        // Only a peer matched by neither rule is added, with a join notice
                        // carrying its icon index.
                        if (isNewPeer) {
                            activity.peers.add(incomingPeer);
                            final TransferFileInfo joinItem = new TransferFileInfo();
                            joinItem.type = 1;
                            joinItem.remark = activity.getString(R.string.transfer_info_join_r1, incomingPeer.getName());
                            joinItem.iconIndex = activity.getUserIconIndex(incomingPeer.icon);
                            activity.items.add(joinItem);
                            activity.adapter.notifyDataSetChanged();
                            activity.listView.setSelectionFromTop(activity.adapter.getCount() - 1, SnapShareUtils.dipToPx(100.0f));
                        }
                        // Unlike the first-report branch, this adds a contact for every non-self
                        // incoming peer with an id on each report, including peers already known.
                        if (!incomingPeer.getGcmId().equals(UserAccountManager.getInstance().getDisplayIdentity())) {
                            final long currentTimeMillis = System.currentTimeMillis();
                            final ContactManager.ContactInfo contactInfo = new ContactManager.ContactInfo(incomingPeer, currentTimeMillis,
                                    0.0, 0.0);
                            OpLog.logDebug("AcountInfo", String.format("add friend from transfer activity user name[%s] token[%s] openid[%s]", new Object[]{
                                    contactInfo.name, "***", contactInfo.deviceAddress
                            }));
                            contactInfo.contactType = 3;
                            DataControlWrapper.getInstance().addCmFriend(contactInfo, false, activity);
                        }
                    }
                }
                // History is saved and the list is scrolled once more after both passes, even when
                // nothing changed.
                activity.saveHistory();
                activity.adapter.notifyDataSetChanged();
                activity.listView.setSelectionFromTop(activity.adapter.getCount() - 1, SnapShareUtils.dipToPx(100.0f));
            }
        }
    }
}
