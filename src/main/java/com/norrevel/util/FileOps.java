/*
 * Copies and deletes file trees, listing each directory through openListing, which uses a native
 * lister when ArchiveSupport is enabled and File.list otherwise. copyPath hands off to copyTree or
 * copyFileEntry. Both ask the FileOpCallback what to do on conflicts and failures and check
 * IProgressCtrl between steps, and a result of 1 is passed up to end the whole copy. Deletion
 * handles a listing's files before its subdirectories and reports to a LogEventListener. delete
 * removes the tree itself, while deleteFileOnly leaves every directory in place.
 */
package com.norrevel.util;

import android.annotation.SuppressLint;
import android.os.Build;

import com.norrevel.base.support.ArchiveSupport;
import com.norrevel.base.util.storage.FileCopier;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Queue;

public class FileOps {
	/**
	 * Returns the first newLength elements of src; newLength must not exceed src.length. API
	 * levels above 8 use Arrays.copyOf, and older ones copy in a loop.
	 */
	@SuppressLint("NewApi")
	static String[] copyStrings(String[] src, int newLength) {
		if(Build.VERSION.SDK_INT > 8) {
			assert(src.length >= newLength);
			return Arrays.copyOf(src, newLength);
		} else {
			assert(src.length >= newLength);
			String[] newArray = new String[newLength];
			for(int i = 0; i < newLength; ++i) {
				newArray[i] = src[i];
			}
			return newArray;
		}
	}
	public static FileListing openListing(String path) {
		return openListingFiltered(path, null);
	}
	/**
	 * Returns null when the directory cannot be listed, which is what File.list signals with null
	 * for a non-directory or an I/O error. A non-null filter is applied while the names are
	 * gathered, not afterwards.
	 */
	public static FileListing openListingFiltered(String path, INameFilter filter) {
		FileListing list = null;
		if(ArchiveSupport.isEnabled(false)) {
			NativeChild children = NativeDirLister.open(path, filter);
			if(children != null) list = new ZipListing(children);
		} else {
			if(filter == null) {
				String[] items = new File(path).list();
				if(items != null) list = new DirListing(path, items);
			} else {
				String[] items = new File(path).list(new NameFilterAdapter(filter));
				if(items != null) list = new DirListing(path, items);
			}
		}
		return list;
	}
	/**
	 * A src path that does not exist copies nothing and reports no callback.
	 */
	public static void copyPath(String src, String dest, IProgressCtrl ctrl, FileOpCallback callback) {
		if(src == null || dest == null) throw new NullPointerException();
		if(src.equals("") || dest.equals("")) throw new IllegalArgumentException();
		File f = new File(src);
		if(f.exists()) {
			if(f.isDirectory()) copyTree(f, dest, ctrl, callback);
			else copyFileEntry(f, dest, ctrl, callback);
		}
		return;
	}
	// Returns 1 when the whole copy has to stop, 0 to go on.
	private static int copyTree(File fsrc, String dest, IProgressCtrl ctrl, FileOpCallback callback) {
		// onDirStart and the onDirEnd in the finally block always come as a pair, even on early
		// returns.
		if(callback != null) callback.onDirStart(fsrc.getPath(), dest);
		try {
			// Create dest
			File fdest = new File(dest);
			// onExists result: 1 stops everything, 2 deletes the blocking file and goes on to
			// create the directory, and any other value skips this whole subtree.
			if(fdest.exists() && !fdest.isDirectory()) {
				int result = 0;
				if(callback != null) result = callback.onExists(fdest);
				switch(result) {
					case 1:
						return 1;// virtually done
					case 2:
						if(ctrl != null && ctrl.isStop()) return 1;// virtually done
						try {
							deleteFileOnly(fdest, null);
						} catch(Exception e) {}
						if(fdest.exists()) {
							if(callback != null && callback.onDeleteFailed(fdest) == 1) return 1;
							else return 0;
						}
						break;
					default:
						return 0;
				}
			}
			// Each isStop check comes before a side effect, so a stop request never starts a new
			// mkdirs, delete or copy.
			if(!fdest.exists()) {
				if(ctrl == null || !ctrl.isStop()) {
					if(!fdest.mkdirs()) {
						if(callback != null && callback.onMkdirFailed(fdest) == 1) return 1;
						else return 0;
					}
				} else {
					return 1;// virtually done
				}
			}
			if(ctrl == null || !ctrl.isStop()) {
				// Create children
				FileListing listing = openListing(fsrc.getPath());
				if(listing != null) {
					String dirPre = FileCopier.toDirPath(fsrc.getPath());
					String destPre = FileCopier.toDirPath(dest);
					// Files are copied while the listing is open, but subdirectories are only
					// queued. The recursion therefore runs after this listing is closed, so deep
					// trees do not keep a listing open for every level. For example, with a.txt
					// and subdir s, a.txt is copied first and then copyTree(s) runs.
					Queue<String> dirs = new LinkedList<String>();
					try {
						// Add children
						for(String itemName: listing) {
							if(ctrl != null && ctrl.isStop()) return 1;// virtually done
							File entry = new File(dirPre + itemName);
							if(entry.isDirectory()) {
								dirs.offer(itemName);
							} else {
								if(1 == copyFileEntry(entry, destPre + itemName, ctrl, callback))
									return 1;// virtually done
							}
						}
					} finally {
						listing.close();
					}
					// Add directories
					for(;;) {
						if(ctrl == null || !ctrl.isStop()) {
							String dirName = dirs.poll();
							if(dirName == null) break;
							if(1 == copyTree(new File(dirPre + dirName),
									destPre + dirName, ctrl, callback))
								return 1;// virtually done
						} else {
							return 1;// virtually done
						}
					}
				} else {
					// Failed to list source directory
					if(callback != null && callback.onListFailed(fsrc) == 1) return 1;
					else return 0;
				}
			} else {
				return 1;// virtually done
			}
			// Success
			return 0;
		} finally {
			if(callback != null) callback.onDirEnd(fsrc.getPath(), dest);
		}
	}
	// Returns 1 when the whole copy has to stop, 0 to go on.
	private static int copyFileEntry(File fsrc, String dest, IProgressCtrl ctrl, FileOpCallback callback) {
		// onCopyStart and onCopyEnd always come as a pair because of the finally block.
		if(callback != null) callback.onCopyStart(fsrc.getPath(), dest);
		try {
			File fdest = new File(dest);
			// Delete the destination if exist
			if(fdest.exists()) {
				int result = 0;
				if(callback != null) result = callback.onExists(fdest);
				// Same codes as in copyTree, except that case 2 uses delete, which also removes a
				// directory tree sitting at the destination path.
				switch(result) {
					case 1:
						return 1;// virtually done
					case 2:
						if(ctrl != null && ctrl.isStop()) return 1;// virtually done
						try {
							delete(fdest, null);
						} catch(Exception e) {}
						if(fdest.exists()) {
							if(callback != null && callback.onDeleteFailed(fdest) == 1) return 1;
							else return 0;
						}
						break;
					default:
						return 0;
				}
			}
			// Copy
			if(ctrl == null || !ctrl.isStop()) {
				boolean result;
				// A failed copy and any thrown Exception or Error all end in onCopyFailed. Only
				// its return value decides whether the whole copy stops.
				try {
					result = copyBytes(fsrc, fdest, ctrl);
				} catch(Exception e) {
					result = false;
				} catch(Throwable t) {
					if(callback != null && callback.onCopyFailed(fsrc, fdest) == 1) return 1;
					else return 0;
				}
				if(!result) {
					if(callback != null && callback.onCopyFailed(fsrc, fdest) == 1) return 1;
					else return 0;
				}
			} else {
				return 1;// virtually done
			}
			// Success
			return 0;
		} finally {
			if(callback != null) callback.onCopyEnd(fsrc.getPath(), dest);
		}
	}
	/**
	 * Returns true only when the source was read to end of stream and the output was flushed. A
	 * missing source, an unopenable destination, an I/O error or a stop request returns false and
	 * may leave a partial destination file.
	 */
	private static boolean copyBytes(File src, File dest, IProgressCtrl ctrl) {
		FileInputStream fileInputStream = null;
		FileOutputStream fileOutputStream = null;
		BufferedInputStream bufferedInputStream = null;
		BufferedOutputStream bufferedOutputStream = null;
		boolean result = false;
		try{
			if(ctrl == null || !ctrl.isStop()) {
				fileInputStream = new FileInputStream(src);
				fileOutputStream = new FileOutputStream(dest);
				if(fileInputStream != null && fileOutputStream != null) {
					bufferedInputStream = new BufferedInputStream(fileInputStream);
					bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
					result = true;
					byte[] buffer = new byte[4096];
					int bytesRead;
					try {
						while(true) {
							// Checked before every 4096-byte read, so a stop takes effect within
							// one buffer.
							if(ctrl != null && ctrl.isStop()) {
								result = false;
								break;
							}
							bytesRead = bufferedInputStream.read(buffer);
							if(bytesRead != -1) {
								bufferedOutputStream.write(buffer, 0, bytesRead);
							} else {
								break;
							}
						}
						if(result) bufferedOutputStream.flush();
					} catch (IOException e) {
						result = false;
					}
				}
			}
		} catch (FileNotFoundException e) {
		} finally {
			// The buffered wrappers are closed before the raw streams. Closing each stream is
			// attempted even if an earlier close failed.
			if(bufferedOutputStream != null) {
				try {
					bufferedOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(bufferedInputStream != null) {
				try {
					bufferedInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(fileInputStream != null) {
				try {
					fileInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
	/**
	 * Deletes a file, or a directory with all of its contents and then the directory itself.
	 */
	public static void delete(File fileOrDir, LogEventListener listener) {
		deleteEntry(fileOrDir, listener, true, false, true);
	}
	private static void deleteEntry(File fileOrDir, LogEventListener listener, boolean logIt, boolean partial, boolean recursive) {
		if(fileOrDir != null) {
			if(logIt) OpLog.logDebug("DeleteFolder", fileOrDir.getPath());
			if(fileOrDir.isFile()) {
				if(recursive) deleteFileEntry(fileOrDir, listener, true);
			} else {
				// A StackOverflowError from a very deep tree is swallowed, so the deletion just
				// stops part-way and the directory delete below may fail silently.
				try {
					deleteChildren(fileOrDir, false, listener, recursive);
				} catch (StackOverflowError e) {}
				// partial is always false on this path, so the directory itself is always asked to
				// delete.
				if(!partial || !logIt) fileOrDir.delete();
				if(listener != null) listener.onDumpCopied(fileOrDir.getPath());
			}
		}
	}
	/**
	 * The file size is read and reported before the delete, because File.length reads 0 once the
	 * file is gone.
	 */
	private static void deleteFileEntry(File file, LogEventListener listener, boolean recursive) {
		assert(file.isFile());
		if(listener != null) {
			listener.onAnrCopied(file.getPath());
			listener.onSizeReady(file.length());
		}
		file.delete();
		if(listener != null) listener.onOpLogCopied(file.getPath());
	}
	/**
	 * Deletes the files (only when recursive) and then each subdirectory's contents, depth first.
	 * Each subdirectory is deleted after its own contents because delSelf is passed as true.
	 */
	private static void deleteChildren(File file, boolean delSelf, LogEventListener listener, boolean recursive) {
		if(file.exists()) {
			if(listener != null) listener.onPathReady(file.getPath());
			FileListing listing = openListing(file.getPath());
			if(listing != null) {
				try {
					// set to null once closed so the finally block skips it
					NameList list = null;
					try {
						if(recursive) {
							list = listing.listFiles();
							if(list != null) {
								for(int i = 0, size = list.size(); i < size; ++i) {
									final String el = list.get(i);
									deleteFileEntry(new File(FileCopier.toDirPath(file.getPath()) + el), listener, true);
								}
								list.close();
								list = null;
							}
						}
						list = listing.listDirs();
						if(list != null) {
							for(int i = 0, size = list.size(); i < size; ++i) {
								final String el = list.get(i);
								deleteChildren(new File(FileCopier.toDirPath(file.getPath()) + el), true, listener, recursive);
							}
						}
					} finally {
						if(list != null) list.close();
					}
				} finally {
					listing.close();
				}
			}
			if(delSelf) {
				file.delete();
			}
		}
	}
	/**
	 * For a directory, removes every file in the tree but keeps all the directories.
	 */
	public static void deleteFileOnly(File fileOrDir, LogEventListener listener) {
		deleteFileOrTree(fileOrDir, listener, true);
	}
	private static void deleteFileOrTree(File fileOrDir, LogEventListener listener, boolean logIt) {
		if(fileOrDir != null) {
			if(logIt) OpLog.logDebug("DeleteFile", fileOrDir.getPath());
			if(fileOrDir.isFile()) {
				deleteFileEntry(fileOrDir, listener, false);
			} else {
				try {
					deleteDirContents(fileOrDir, listener);
				} catch (StackOverflowError e) {}
			}
		}
	}
	/**
	 * Recurses into subdirectories without ever deleting them, which is what leaves the directory
	 * skeleton behind.
	 */
	private static void deleteDirContents(File file, LogEventListener listener) {
		if(file.exists()) {
			FileListing listing = openListing(file.getPath());
			if(listing != null) {
				try {
					// set to null once closed so the finally block skips it
					NameList list = null;
					try {
						list = listing.listFiles();
						if(list != null) {
							for(int i = 0, size = list.size(); i < size; ++i) {
								final String el = list.get(i);
								deleteFileEntry(new File(FileCopier.toDirPath(file.getPath()) + el), listener, false);
							}
							list.close();
							list = null;
						}
						list = listing.listDirs();
						if(list != null) {
							for(int i = 0, size = list.size(); i < size; ++i) {
								final String el = list.get(i);
								deleteDirContents(new File(FileCopier.toDirPath(file.getPath()) + el), listener);
							}
						}
					} finally {
						if(list != null) list.close();
					}
				} finally {
					listing.close();
				}
			}
		}
	}
}
