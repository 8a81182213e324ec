/*
 * Downloads one URL into a local file. start() gets the response through HttpClient, which follows
 * redirects, and saveResponse writes the body through a memory-mapped window of a ".part" temp
 * file. It then checks the file's MD5 against the ETag header and renames it to the final path.
 * All of this runs on the thread that calls start(), and results go to the DownloadListener.
 * pause() may be called from another thread; the volatile paused flag is polled between reads. For
 * a resumable request, a Range header starts at the request offset and the temp file is kept on
 * pause.
 */
package com.jd.lib.threedproduct.utils.download;

import android.app.Application;
import android.text.TextUtils;

import com.jd.lib.threedproduct.utils.Md5Utils;
import com.jingdong.corelib.utils.Log;
import com.jingdong.jdsdk.JdSdk;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashMap;

import okhttp3.Response;

public final class FileDownloader {
	
	/**
	 * Appended to the final path to name the file being written; the rename that removes it
	 * happens only after the MD5 check passes.
	 */
	public static String TEMP_SUFFIX = ".part";
	private final int bufferSize = 4096;
	private DownloadRequest request = null;
	private DownloadListener listener = null;
	private HttpClient httpClient = new HttpClient();
	
	/**
	 * 构造函数
	 */
	public FileDownloader( final DownloadRequest request, final DownloadListener listener) {
		this.request = request;
		this.listener = listener;
	}

	/**
	 * 开始下载流程
	 */
	public final void start() {
		
		if(null != listener) {
			listener.onStart();
		}//end if
		
		//最多尝试3次，https 失败时仍以 https 重试
		int retries = 1 + Math.min(2, request.getRetries());
		Response response = null;
    	for(int ix=0; ix<retries; ix++) {
    		try {
    			//先获取header response
    			response = request.isResumable() 
    					? httpClient.executeWithRedirects(request, getBreakpointHeader(request)) 
    					: httpClient.executeWithRedirects(request, getCommonHeader());
    			break;
    		} catch (Exception e) {
    			// For https the error is swallowed until the last attempt; with no listener the
    			// loop just ends with a null response.
    			if(isHttps(request.getUrl())) {
    				if(null != listener && ix + 1 >= retries) {
    	        		listener.onError(new DownloadException("http error"));
    	        		return;
    	        	}//end if
    			} else {
    				DownloadException downloadEx = e instanceof DownloadException ? (DownloadException)e : new DownloadException(e);
    				if(null != listener) {
    					listener.onError(downloadEx);
    				}//end if
    				return;
    			}
    		}
    	}//end for
    	
    	// Reached only when every attempt failed, so the error was already reported or there was
    	// no listener.
    	if(null == response) {
    		return;
    	}//end if
    	saveResponse(request, response);
	}
	
	/**
	 * 暂停下载
	 */
	public final void pause() {
		// Only sets the flag; the read loop checks it after each read, so the transfer stops at
		// the next chunk and the chunk just read is not written.
		this.paused = true;
	}
	
	private volatile boolean paused = false;
	
	/**
	 * Empty or malformed URLs return false, so they get no retry.
	 */
	private static boolean isHttps(String url){
        boolean ishttps = false;
        if (!TextUtils.isEmpty(url)) {
            try {
                URL urlTemp = new URL(url);
                if ("https".equals(urlTemp.getProtocol())){
                    ishttps = true;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        return ishttps;
	}
	

	private void saveResponse(DownloadRequest request, Response response) {
    	
		byte[] fileByteBuffer = new byte[this.bufferSize];

		// contentLength is -1 when the server sends no length, and the mapped region below needs a
		// known size.
		final long filesize = response.body().contentLength();
if(filesize < 0) {//防止崩溃
	if (null != listener) {
		listener.onError(new DownloadException("response.body().contentLength() is -1"));
	}//end if
	response.close();
	return;				
}//end if
		
		// Counting starts at the resume offset, so progress covers the whole file, not just this
		// response.
		long currentlen = request.getOffset();
		String final_file_path = request.getPath();
		long lastRefreshUiTime = 0;
	    // The ETag with its quotes removed is taken as the expected MD5; if the header is absent
	    // the value is empty and the final check fails.
	    String md5source = response.header("ETag", "").replace("\"", "");

		InputStream stream = null;
		RandomAccessFile tmp_file = null;
		FileChannel channel = null;
		
		String extension = "";
		// Takes the text from the last dot up to the last quote: filename="model.glb" gives
		// ".glb", and no dot before a closing quote gives no extension.
		final String contentDisposition = response.header("Content-Disposition", "");
		if(!TextUtils.isEmpty(contentDisposition)){
            int lastDot = contentDisposition.lastIndexOf(".");
            int lastQuotation = contentDisposition.lastIndexOf("\"");
            if(lastDot != -1 && lastQuotation > lastDot){
				extension = contentDisposition.substring(lastDot, lastQuotation);
        	}
		}
		// If the extension text appears nowhere in the path, it replaces a dot suffix after the
		// last slash or is appended: /a/b/file.zip becomes /a/b/file.glb, /a.b/file becomes
		// /a.b/file.glb. The new path is written back to the request.
		if(!TextUtils.isEmpty(extension)) {
            int index = final_file_path.lastIndexOf(extension);
            if(index == -1){
                int lastDot = final_file_path.lastIndexOf(".");
                int lastSlash = final_file_path.lastIndexOf("/");
                final_file_path = lastDot != -1 && lastDot > lastSlash ? final_file_path.substring(0,lastDot)+extension : final_file_path + extension;
                request.setPath(final_file_path);
            }
        }
		final String tmp_file_path = final_file_path+TEMP_SUFFIX;
		
		boolean isSdcardEnough = false;
		Application application = JdSdk.getInstance().getApplication();
		String dir = new File(tmp_file_path).getParent();
		// A zero content length, a missing application or a path with no parent all end in the
		// storage-full error below.
		if(null != application && null != dir && 0 != filesize) {
			// Free space must be strictly greater than the body size; the -1 that StorageUtils
			// returns on failure never is.
			final long availablesize = StorageUtils.getAvailableStorage(application);
			if(availablesize > filesize) {//存储空间充足
				File dirFile = new File(dir);
				if (dirFile.exists()) {
					isSdcardEnough = true;
				} else {
					// A download running beside this one may create the dir in the meantime.
					isSdcardEnough = dirFile.mkdirs() || dirFile.isDirectory(); // create cache dir
				}
			} else {
				isSdcardEnough = false;
			}//end if (availablesize > filesize) 
		} else {
			Log.e("FILE_DOWNLOAD", "VAFileService ERROR: null == context || null == dir || fileSize == 0");
			isSdcardEnough = false;
		}//end if
		
		if(isSdcardEnough) {
			try {
				tmp_file = new RandomAccessFile(tmp_file_path, "rw");
				channel = tmp_file.getChannel();
				// Maps filesize bytes starting at the resume offset, which also grows the temp
				// file to offset plus filesize; writes then go into buf in order.
				MappedByteBuffer buf = channel.map(FileChannel.MapMode.READ_WRITE, currentlen, filesize);
				stream = response.body().byteStream();
				
	    		while(true) {
	    			int len = stream.read(fileByteBuffer);
	    			if(len == -1) {
	    				break;
	    			}//end if

	    			if(paused) {
	    				break;
	    			}//end if
	    			
		    		currentlen += len;
		    		buf.put(fileByteBuffer, 0, len);
	    			
	    			if(null != listener) {
		    			long currentTime = System.currentTimeMillis();
		    			// Progress fires on the first chunk and then only when more than 30 ms
		    			// have passed; the total passed is the offset plus this response's length.
		    			if(currentTime - lastRefreshUiTime > 30) {
		    				listener.onProgress(filesize+request.getOffset(), currentlen);
		    				lastRefreshUiTime = currentTime;
		    			}//end if
	    			}//end if
	    		}//end while
	    		
				// The stream ended normally, so the file's MD5 must equal the ETag, ignoring case,
				// before the rename.
				if(!paused) {
					String filemd5 = Md5Utils.getFileMd5(tmp_file_path);
					if(!TextUtils.isEmpty(filemd5) && !TextUtils.isEmpty(md5source)
							&& filemd5.toLowerCase().equals(md5source.toLowerCase())
							) {
						File target = new File(final_file_path);
						File source = new File(tmp_file_path);
						boolean renameSuccess = source.renameTo(target);
		    			if(renameSuccess) {
		    				if(null != listener) {
			    				listener.onComplete();
			    			}//end if
		    			} else {
		    				if(null != listener) {
			    				listener.onError(new DownloadException("remove suffix .part failed"));
			    			}//end if
		    			}
					} else {
						if(null != listener) {
							listener.onError(new DownloadException("download completed but md5 check failed"));
						}//end if
					}
				} else {
					// A paused resumable download keeps its .part file for a later Range request;
					// any other paused download deletes it.
					if(!request.isResumable()) {
	    				File file = new File(tmp_file_path);
	    	            file.delete();
					}//end if

					if(null != listener) {
						listener.onCancel();
					}//end if
				}
			} catch (IOException e) {
				if(null != listener) {
	    			listener.onError(new DownloadException(e));
	    		}//end if
			} finally {
				// Each resource is closed on its own, so one failing close does not skip the
				// others.
				if (null != stream) {
	    			try {
						stream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
	    		}//end if
				if (null != channel) {
	    			try {
	    				channel.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
	    		}//end if
				if (null != tmp_file) {
	    			try {
	    				tmp_file.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
	    		}//end if
			}//end try
		} else {
			// The body was never read, so the response is closed here to free its connection.
			response.close();
			if(null != listener) {
				listener.onError(new DownloadException("external storage is full"));
			}//end if
		}//end if
    }
	
	/**
	 * 断点续传 .每次值由上次中断位置开始下载
	 */
	private HashMap<String, String> getBreakpointHeader(DownloadRequest request) {
		HashMap<String, String> header = new HashMap<>();
		header.put("Charset", "UTF-8");
    	header.put("Connection", "close");
    	// Asks for everything from the offset on: offset 1024 gives "bytes=1024-".
    	header.put("Range", "bytes=" + request.getOffset() + "-");
		//放弃okthttp自带的文件压缩解码
		header.put("Accept-Encoding", "");
        return header;
	}
	
	/**
	 * 正常下载处理
	 */
	private HashMap<String, String> getCommonHeader() {
		HashMap<String, String> header = new HashMap<>();
		header.put("Charset", "UTF-8");
    	header.put("Connection", "close");
    	//放弃okthttp自带的文件压缩解码
    	header.put("Accept-Encoding", "identity");
        return header;
	}
}
