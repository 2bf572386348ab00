/*
 * Runs on its own thread: it connects to a peer's IP on the given port, writes one framed command
 * in UTF-8, and reads one reply of up to 1024 chars. CommandParser splits the reply, and
 * ResponseCodes checks that its header is a three-digit response code. An attempt is repeated, up
 * to three in all with one-second pauses, only when it throws; any attempt that gets an answer
 * ends the loop, even a malformed one. The outcome then goes to the CommandListener: failures and
 * code 404 go to sendCommandToPort, and other codes go to sendCommandToPeer.
 */
package com.alterel.snapshare.command;

import com.alterel.snapshare.bean.Peer;
import com.alterel.snapshare.util.ShareConfig;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;

/*
 * Sends commands through socket communication
 */

class PeerCommandSender extends Thread {
    private Peer     peer;
    private Command  command;
    private int      port;
    private CommandListener callback;
    /**
     * Stays COMMAND_NO_RESPONSE when the peer closes the stream without sending data, because that
     * branch sets no status.
     */
    private int status = ShareConfig.COMMAND_NO_RESPONSE;
    
    public PeerCommandSender(Peer p, Command command, int port, CommandListener callback) {
        this.peer = p;
        this.command = command;
        this.port = port;
        this.callback = callback;
    }

    @Override
    public void run() {
        int     code        = 0;
        boolean bRet        = false ;
        boolean bFinish     = false;
        int     retry       = 0;
        
        BufferedReader in = null;
        Socket socket = null;
        DataOutputStream out = null;

        
        // Deliver the command, retrying up to three times on failure
        while (!bFinish) {
            try {
                CommandSender.logger.info("(Try " + (retry) + ") Socket to " + this.peer.ip);
                CommandSender.logger.info("Socket to " + this.peer.ip);
                InetSocketAddress isa = new InetSocketAddress(this.peer.ip, port);
                
                socket = new Socket();
                if (command.type == CommandTarget.PEER) {
                    socket.connect(isa, 5 * 1000);
                } else {
                    socket.connect(isa, 5 * 1000);
                }
                // A read that waits longer than 5 seconds throws SocketTimeoutException, which
                // records COMMAND_SOCKET_TIMEOUT and leads to another attempt.
                socket.setSoTimeout(5 * 1000);
                out = new DataOutputStream(socket.getOutputStream());
                in = new BufferedReader(//
                        new InputStreamReader(socket.getInputStream(), "UTF-8")//
                    );
                out.write(command.toMessage().getBytes("UTF-8"));
                out.flush();
                
                // Characters block
                char chars[] = new char[1024];
                // Only one read is made, so the reply is parsed from whatever that first read
                // returns, at most 1024 chars.
                int len = in.read(chars);
                if (len == -1) {
                    CommandSender.logger.info("No response");
                } else { // Check received message
                    StringBuilder msg = new StringBuilder().append(chars, 0, len);                    
                    CommandParser parser = new CommandParser(msg); 

                    if (parser.isValid()) {
                        String header = parser.getHeader();
                        parser.getBody();
                        // "200" and "200\n" both pass, and trim() strips the newline before
                        // Integer.valueOf; "20" or "abc" fails and gives COMMAND_INVALID_RESPONSE.
                        if(ResponseCodes.isValidCode(header)){
                            code = Integer.valueOf(parser.getHeader().trim());   
                            status = ShareConfig.COMMAND_RESPONSE_RECEIVED;
                            CommandSender.logger.info("Server response code " + code);
                            bRet = true;
                        } else {
                            CommandSender.logger.info("Invalid response code");
                            status = ShareConfig.COMMAND_INVALID_RESPONSE;
                        }

                    } else {
                        CommandSender.logger.info("Invalid response format");
                        status = ShareConfig.COMMAND_INVALID_RESPONSE;
                    }
                }
                // Reached for every answered attempt, valid or not, so only an exception leads to
                // a retry.
                bFinish = true;
            } catch (SocketTimeoutException e) {
                // SocketTimeoutException and SocketException are both IOExceptions, so they must
                // be caught before the IOException clause to get their own status.
                status = ShareConfig.COMMAND_SOCKET_TIMEOUT;
                e.printStackTrace();
            } catch (SocketException e) {
                status = ShareConfig.COMMAND_SOCKET_ERROR;
                e.printStackTrace();
            } catch (IOException e) {
                status = ShareConfig.COMMAND_IO_ERROR;
                e.printStackTrace();
            } catch (Exception e) {
                status = ShareConfig.COMMAND_UNEXPECTED_ERROR;
                e.printStackTrace();
            } finally { //clean up
                // Streams and socket are closed after every attempt, so each retry opens a new
                // connection.
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // Counts attempts, including a successful one: success on the first try leaves
                // retry at 1, and three failures stop the loop at 3 with no fourth attempt.
                retry++;
                if (retry >= 3) {
                    bFinish = true;
                }

                // The pause comes only between attempts, never after the last one.
                if (bFinish == false) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        
        CommandSender.logger.debug("Cmd Sent (" + command.type + ") ,Ret(" + bRet + "),Response(" + code +"),Retry(" + retry + "), Feedback(" + status + ")");
        CommandSender.logger.info("Command sent result : " + bRet + " response code " + code);
        
        if (this.callback != null) {
            // A 404 reply goes to the same callback as a failed send, together with the recorded
            // status.
            if(!bRet || code == 404)
            	this.callback.sendCommandToPort(peer, status, command);
            else
            	this.callback.sendCommandToPeer(peer, command);
        }
    }
}
