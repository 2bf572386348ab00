/*
 * Builds and reads command messages, each made of a CommandType and a JSON body, framed between
 * the "@beeHead@", "@beeMid@" and "@beeTail@" markers. Incoming requests are turned into objects
 * by the string constructor, which checks both the type and the JSON text. For outgoing file
 * commands, buildFileCommand copies selected fields from each file's JSON and swaps each local
 * path for a fresh random UUID. It reports every path-to-UUID pairing through the callback. The
 * receiver reads the entries back with parseFileList, and the list always sits under the
 * "FILE_LIST" key, which setFileList writes and parseFileList reads.
 */
package com.norrevel.service.command;

import android.text.TextUtils;

import com.norrevel.Logger;
import com.norrevel.service.FileIndexCallback;
import com.norrevel.service.file.FileInfo;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommandInfo {
    /**
     * Set by the string constructor or by buildFileCommand; toMessage reads it only when json is
     * non-null.
     */
    public CommandType type = null;
    public JSONObject json = null;

    public int status = 0;
    public CommandInfo() {
       json = null;
    }
    
    /**
     * The request is matched case-insensitively by CommandType.lookup after one trailing "\n" is
     * dropped, so "file\n" becomes "file" and maps to FILE. Both an unknown type and malformed
     * JSON raise InvalidCommandException, so an object built here always has a non-null type and
     * json.
     */
    public CommandInfo(String strReq, String strJson) throws InvalidCommandException {

        // Check the command, dropping a trailing line break.
        if(strReq.substring(strReq.length() - 1).equals("\n")) {
            strReq = strReq.substring(0, strReq.length() - 1);
        }
        type = CommandType.lookup(strReq);
        if(type == null) {
            throw new InvalidCommandException("Invalid request code");
        }

        try {
        	Logger.log("CommandJson", strJson);
            json = new JSONObject(strJson);
        } catch (JSONException e) {
            throw new InvalidCommandException("Invalid Json format of request");
        }
    }
    
    public void setFileList(JSONArray files) throws InvalidCommandException {
        // Creates the body lazily so a command from the no-argument constructor can take a list;
        // any earlier FILE_LIST is replaced.
        if (json == null) {
            json = new JSONObject();
        }
        
        try {
            json.put("FILE_LIST", files);
        } catch (JSONException e) {
            throw new InvalidCommandException("Invalid Json format of request");
        }
    }

    public String toMessage() {
    	if (json != null) {
            String message = "@beeHead@" + type.toString() + "@beeMid@" + json.toString() + "@beeTail@";
            return message;
    	} else {
    		return "";
    	}
    }
    
    /**
     * Returns null only when both arguments are empty; a null extraInfo is framed as an empty
     * middle, and the frame is encoded as UTF-8 bytes.
     */
    public static byte[] encodeMessage(String type, String extraInfo) throws UnsupportedEncodingException { 
       if (TextUtils.isEmpty(type) && TextUtils.isEmpty(extraInfo)) {
          return null;
       }

       StringBuilder stringBuilder = new StringBuilder();
       stringBuilder.append("@beeHead@");
       stringBuilder.append(type);
       stringBuilder.append("@beeMid@");
       stringBuilder.append(extraInfo != null ? extraInfo : "");
       stringBuilder.append("@beeTail@");
    	
       return stringBuilder.toString().getBytes("UTF-8");
    }
    
    public static CommandInfo buildFileCommand(List<String> fileList, FileIndexCallback callback) {
    	JSONArray jsonArray = new JSONArray();
    	CommandInfo command = new CommandInfo();
    	command.type = CommandType.FILE;
	   
       for (String oneFileJson : fileList) {
          try {
             // Each list item is itself a JSON string; an item that fails to parse or read is
             // printed and skipped whole, since jsonFile is added to the array only after all its
             // fields succeed.
             JSONObject inputFile = new JSONObject(oneFileJson);
    		 JSONObject jsonFile= new JSONObject();
    		 
    		 if (inputFile.has("type")) {
                jsonFile.put("type", inputFile
                      .getInt("type"));
    		 }

             if (inputFile.has("name")) {
                jsonFile.put("name", inputFile.get("name"));
    		 }

             if (inputFile.has("path")) {
                String path = inputFile.getString("path");
    	        // An empty path sends neither size nor path for that file.
    	        if (!TextUtils.isEmpty(path)) {
                   File file = new File(path);
                   // Size is sent only for files that exist, but a missing file still gets a UUID
                   // and a callback.
                   if (file.exists()) {
                      jsonFile.put("size", file.length());
                   } 

                   // The real path is replaced by a random id sent to the peer.
                   String uid = UUID.randomUUID().toString();
                   jsonFile.put("path", uid);

                   if (callback != null) {
                      // Entries without an "index" all report index 0 to the callback.
                      int index = inputFile.has("index") ? inputFile.getInt("index") : 0;
                      callback.onFileMapped(index, path, uid);
                   }
                }
             }

    	        jsonArray.put(jsonFile);
          } catch (JSONException e) {
             e.printStackTrace();
          }
       }
	   
    	// If this fails, the exception is printed and the command is returned without a file list.
    	try {
			command.setFileList(jsonArray);
		} catch (InvalidCommandException e) {
			e.printStackTrace();
		}
    	
    	return command;
    }
    
    /**
     * A JSONException, such as a missing FILE_LIST or a bad element, ends the loop and returns the
     * files parsed so far. Fields absent from an entry are left as FileInfo sets them.
     */
    public static List<FileInfo> parseFileList(CommandInfo command) {
        List<FileInfo> fileList = new ArrayList<FileInfo>();
        try {
            JSONArray jsonArray = (JSONArray) command.json.get("FILE_LIST");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject inputFile = jsonArray.getJSONObject(i);
                FileInfo oneFile = new FileInfo();
                Logger.log("Download request file info ");
                if (inputFile.has("type")) {
                    oneFile.type = inputFile.getInt("type");
                    Logger.log("File type : " + oneFile.type);
                }

                if (inputFile.has("name")) {
                    oneFile.name = inputFile.getString("name");
                    Logger.log("File name : " + oneFile.name);
                }

                if (inputFile.has("path")) {
                    // For lists made by buildFileCommand this is the random UUID, not a local file
                    // path.
                    oneFile.path = inputFile.getString("path");
                    Logger.log("File url : " + oneFile.path);
                }

                if (inputFile.has("size")) {
                    oneFile.size = inputFile.getLong("size");
                    Logger.log("File size : " + oneFile.size);
                }

                fileList.add(oneFile);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    	
    	return fileList;
    }
}
