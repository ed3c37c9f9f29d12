/*
 * Background loop that reads UDP datagrams from the IM activity's socket, decodes each one to text
 * and hands it to the activity until the socket is closed.
 */
package selnotia.basic;

import android.util.Log;

import java.net.DatagramPacket;
import java.util.Arrays;

import selnotia.codec.StringCodec;

final class ReceiveThread extends Thread {
	
	ReceiveThread(final UdpImActivity activity) {
		this.activity = activity;
	}

	final UdpImActivity activity;

	@Override
	public final void run() {
		/* 定义接收网络数据的字节数组 */
		byte[] inBuff = new byte[2048];
		/* 以指定字节数组创建准备接收数据的DatagramPacket对象 */
		DatagramPacket inPacket = new DatagramPacket(inBuff, inBuff.length);
		// Errors, including the one receive throws when the socket closes, are logged and the loop
		// rechecks isClosed.
		while (!activity.socket.isClosed()) {
			try {
				/* 读取Socket中的数据，读到的数据放在inPacket所封装的字节数组里。 */
				activity.socket.receive(inPacket);
				Log.d("tag", "get client msg!");
				// Only the received span, from offset to offset plus length, is decoded, since the
				// reused buffer may hold older bytes.
				String msg = StringCodec.decode(Arrays.copyOfRange(inPacket.getData(),
						inPacket.getOffset(), inPacket.getOffset() + inPacket.getLength()));
				Log.d("tag", "get client msg!---msg:" + msg);
				activity.handleMessage(msg);
			} catch (Exception e) {
				Log.d(UdpImActivity.TAG, "" + e.getLocalizedMessage());
			}
		}
	}
}
