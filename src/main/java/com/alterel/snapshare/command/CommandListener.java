package com.alterel.snapshare.command;

import com.alterel.snapshare.bean.Peer;

/**
 * CommandSender passes this unchanged to every PeerCommandSender task it creates.
 */
public interface CommandListener {
    void sendCommandToPeer(Peer peer, Command cmd);
    void sendCommandToPort(Peer peer, int port, Command cmd);
}
