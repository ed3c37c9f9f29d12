/*
 * Android service that keeps one TCP socket open to the host and port taken from string resources,
 * sends keepalive and chat packets over it, and turns received JSON packets into notifications or
 * broadcasts. ConnectThread calls connect() every 5 seconds, RecvThread calls handlePkg() in a
 * loop, and a Timer fires KeepaliveTask every 600 seconds. All three share socket, connected and
 * the streams. connect() and sendPkg() are synchronized on the service, as are the socket teardown
 * blocks, while handlePkg reads outside that lock. onStart either moves the socket to a new
 * phone_uid or sends a JSON message carried in the intent.
 */
package selnotia.tcp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.IBinder;
import android.util.Log;

import selnotia.basic.ImActivity;
import selnotia.basic.MyOrderInfoActivity;
import selnotia.codec.StringCodec;
import selnotia.db.SelnotiaDbHelper;
import selnotia.global.SelnotiaApplication;
import selnotia.util.TextUtils;
import selnotia.huashuo.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.Timer;

import org.json.JSONObject;

public class SelnotiaMsgService extends Service {
    public static String TAG = "SelnotiaMsgService-TAG";
    
    /**
     * Used both as the connect timeout and as the socket read timeout, so a read in handlePkg
     * gives up after 10 seconds without data.
     */
    public static int TIMEOUT_MS        = 10*1000;//socket连接的连接超时的时间设置
    
    /**
     * Read again from resources each time connect() builds a new socket.
     */
    String  host              = null;
    int     port              =     0;
    InputStream   input       =  null;
    OutputStream  output      =  null;
    /**
     * True once connect() has a live socket. sendPkg, handlePkg and onStart set it false so that
     * the next connect() builds a new socket.
     */
    boolean connected         = false;
    
    /**
     * The user that the socket and keepalive packet belong to. It comes from onStart when numeric,
     * and otherwise from the database in ensureSession.
     */
    String  phoneUid          =  null;
    String  sessionId         =  null;
    Socket  socket            =  null;
    Timer   timer             =  new Timer(); // 定时器,根据时间间隔执行相关动作,如发送KeepAlive心跳包
    RecvThread recvThread       = new  RecvThread(this);// 接收包线程
    ConnectThread connectThread = new  ConnectThread(this);//建立socket连接线程
    /**
     * Built in connect() only when phoneUid is numeric, and cleared by onStart when the user
     * changes. While it is null, sendPkg on a live connection sends nothing.
     */
    byte[]  keepalivePkg      = null;// keepalie 包
    /**
     * Set by handlePkg to the one whole packet cut from pkgCollector, or left null when no packet
     * was completed.
     */
    byte[]  recvPkg           = null;//接收到的包
    final ByteArrayOutputStream pkgCollector = new ByteArrayOutputStream();// bytes read and not yet handled

    SelnotiaDbHelper dbHelper = null;
    //用于通知消息
    protected   NotificationManager    notificationManager;
    protected   PendingIntent          pendingIntent;
    /**
     * One Notification, PendingIntent and Intent are reused for every notice. handlePkg overwrites
     * them before each notify.
     */
    protected   Notification           notification;
    protected   Intent                 intent;
    
    /**
     * Last notification id used. handlePkg advances it modulo 10000, so ids run 1, 2, ... 9999, 0
     * and then repeat, and a repeated id replaces the older notice.
     */
    protected   int                    notifyId = 0;
    
    SelnotiaApplication app = null;
    
    ////同步方法发送包含二进制包
    private synchronized void sendPkg(byte[] pkg) {
        // Counts connect attempts, and a successful write resets it to 0, which ends the loop.
        // Example: with no connection, connect() fails three times (re_try 1, 2, 3) and the loop
        // stops at 3 without sending.
        int re_try = 0;
        
        do {
            try {	
                // A null or empty packet on a live connection is logged and dropped. On a dead
                // connection, the connection is rebuilt first.
                if (connected == false || pkg==null || pkg.length==0 ) {
                    if ( connected == false ) {
                        // 这里重新建立连接;
                        connect();
                        re_try ++;
                    // Inside a do-while, continue jumps to the loop condition, so re_try decides
                    // whether another attempt follows.
                    continue ;
                    } else {
                        Log.d(TAG, "send pkg failed!bInitSuccess="
                                + connected + ",pkg=" + pkg);
                        break;
                    }
                }
                
                Log.d(TAG,"send pkg!");
                output.write(pkg, 0, pkg.length);
                output.flush();
                re_try = 0;   
    
            } catch (Exception ex) {
                Log.d(TAG, "" + ex.getLocalizedMessage());
                connected = false;// 设成未创建好,待重新建立连接之
                try {
                    // Closing and nulling the socket lets connect() pass its guard, which only
                    // builds when the socket is null or unconnected.
                    if ( socket != null ) socket.close();
                } catch (Exception e) {
                    Log.d(TAG, "" + e.getLocalizedMessage());
                }
                socket = null;
                // 这里重新建立连接
                connect();
                re_try ++;
                
            }
        }while ( re_try> 0 && re_try < 3);
    }
    
    //用于建立socket连接的方法
    final synchronized void connect() {
        
        // Builds a socket only when none is live; otherwise control falls through to the final
        // check. Every socket is built here under the service lock, so ConnectThread, the
        // keepalive timer, handlePkg and onStart sends never build two sockets at once.
        if ( connected == false && (socket==null || socket.isConnected() == false) ) {
            // Refreshes phoneUid and sessionId before the keepalive packet below is built from
            // them.
            ensureSession();
            // 从资源文件读取ip/port
            host = getResources().getString(R.string.udp_service_host);
            port = Integer
                    .parseInt(getResources().getString(R.string.udp_service_port));
            Log.d(TAG, "remoteHost:" + host + " keepalivePort:" + port);

            try {
                //socket连接，输入，输出流初始化
                socket = new Socket();
                InetSocketAddress socketAddress = new InetSocketAddress(host, port) ;
                // Blocks for up to TIMEOUT_MS. A failure lands in the outer catch with connected
                // still false, and ConnectThread tries again 5 seconds later.
                socket.connect(socketAddress,TIMEOUT_MS);
                // The same timeout bounds each read in handlePkg, so RecvThread returns from a
                // silent socket at least every 10 seconds.
                socket.setSoTimeout(TIMEOUT_MS);
                System.out.println("shop-msg-service start tcp-connect success! ");
                
                input  = socket.getInputStream();
                output = socket.getOutputStream();
                // Drops bytes left over from the previous socket so they never join a packet from
                // this one.
                pkgCollector.reset();
                // Set before sendKeepalive() below, so sendPkg writes directly instead of calling
                // connect() again.
                connected = true;
                
                JSONObject jo = new JSONObject();
                String pkg_kind   = "user-client-keepalive";
                
                try {
                    //该socket属于onStart传入的phone_uid
                    if ( phoneUid != null && TextUtils.isInteger(phoneUid)) {
                        jo.put("kind", pkg_kind);
                        jo.put("phone_uid", phoneUid);
                        jo.put("session_id", "" + sessionId);

                        String jsonStr = jo.toString();
                        keepalivePkg = StringCodec.encode(jsonStr);
                    } else {
                        // Without a numeric phoneUid the packet is not rebuilt, and the previous
                        // keepalivePkg stays, possibly null.
                        Log.d(TAG, "getKeepalivePkg and phone_uid is NULL!  phone_uid:" + phoneUid);
                    }
                } catch (Exception e) {
                    Log.d(TAG, "" + e.getLocalizedMessage());
                }
                
                //接收线程只启动一次
                if ( !recvThread.isAlive()) {
                    recvThread.start();
                }
                // Sends the keepalive, which carries phone_uid and session_id, as the first write
                // on the new socket, while this thread still holds the lock.
                sendKeepalive();
            } catch (Exception ex) {
                Log.d(TAG, "" + ex.getLocalizedMessage());
            }
        }
        // A socket that is connected while the flag is false is marked usable without being
        // rebuilt.
        if( connected==false && socket != null && socket.isConnected()){
            connected=true;
        }
    }

    /**
     * Without a phone_uid from onStart, the socket belongs to the logged-in user ("ibg_udid"). Each
     * new socket carries the session stored now.
     */
    private void ensureSession() {
        // Before onCreate sets dbHelper, the ids stay as they are.
        if ( dbHelper != null ) {
            if ( phoneUid == null || !TextUtils.isInteger(phoneUid) ) {
                phoneUid = dbHelper.getSystemInfoValue("ibg_udid");
            }
            sessionId = dbHelper.getSystemInfoValue("session_id");
        }
    }

    // 发送心跳包
    final void sendKeepalive() {
        // Goes through sendPkg, so a dead connection gets up to three connect attempts before the
        // keepalive is given up.
        sendPkg(keepalivePkg);
    }

    // 处理包
    final void handlePkg() {
        // Reads at most one packet per call and dispatches it by its "kind" field. Every failure,
        // including a read timeout, is logged and the call returns so RecvThread can try again.
        try {
            recvPkg = null;
            if( socket != null && !socket.isConnected()){
                connected=false;
                this.connect();
            }
            // Each read adds up to 1024 bytes to pkgCollector.
            byte []one_pkg = new byte[1024];
            int rc = 0;
            int len;
            // Starts from bytes kept by earlier calls, which may already hold a whole packet, in
            // which case no read happens.
            byte[] held = pkgCollector.toByteArray();
            // Reads go on until one whole packet is held, however the stream splits or joins
            // packets; the bytes after it wait for the next call, which reads only if it needs to.
            while ( (len = StringCodec.packetLength(held)) < 0 && (rc = input.read(one_pkg)) > 0 ) {
                pkgCollector.write(one_pkg, 0, rc );
                held = pkgCollector.toByteArray();
            }
            Log.d(TAG, "recvPkg() read-len:" + rc);
            // Example: 1500 bytes held with a 1000-byte first packet give recvPkg the first 1000
            // bytes and leave 500 in pkgCollector for the next call.
            if ( len > 0 ) {
                recvPkg = Arrays.copyOf(held, len);
                pkgCollector.reset();
                pkgCollector.write(held, len, held.length - len);
            } else if ( rc < 0 ) {
                // The server closed the connection: drop the socket so that connect() builds a new one.
                synchronized (this) {
                    connected = false;
                    socket.close();
                    socket = null;
                }
            }

            // recvPkg is still null here when no whole packet arrived. Only a non-null decoded
            // string goes on to be parsed.
            String jsonStr = StringCodec.decode(recvPkg);
            if (jsonStr == null)
                return;
            JSONObject jo = new JSONObject(jsonStr);

            Log.d(TAG, "jsonStr:" + jo.toString());

            String action = null;
            
            
            Log.d(TAG, "into HandlePkg");
            
            try {
                // A packet without "kind" throws here, and the catch below only logs it.
                String kind = jo.getString("kind");
                
                Log.d(TAG, "kind:" + kind );
                
                if ( kind == null) {
                    return;
                }else if ( kind.equals("shop_order_notice") ) {
                        // refuse picks the verb shown in the notice: accepted when false, refused
                        // when true.
                        boolean refuse = jo.getBoolean("refuse");
                        action = "接受了";
                        if (refuse) {
                            action = "拒绝了";
                        }
                        
                        String shopId  = jo.getString("shop_id");
                        String orderId = jo.getString("order_id");
                        
                        
                        intent = new Intent(this, MyOrderInfoActivity.class); //点击该条通知后跳到的界面  
                        intent.putExtra("shop_id", shopId);
                        intent.putExtra("order_id", orderId);
                        intent.putExtra("notify", true);
                        // The request code follows the notification id, so each shown order
                        // notice keeps its own PendingIntent and opens with its own extras.
                        pendingIntent =  PendingIntent.getActivity(getApplicationContext(), (notifyId + 1)%10000, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        
                        
                        // Joins the user, shop_name and money fields with the verb. Any missing
                        // field throws before notify, so no notice is shown.
                        String notifyInfo = jo.getString("user") + "："
                                + "商家“" + jo.getString("shop_name") + "”"
                                + action + "您的￥" + jo.getString("money") + "订单";

                        String title = "订单状态提醒";
                        
                        notification.setLatestEventInfo ( getApplicationContext(), title , notifyInfo , pendingIntent );//设置通知简要信息  
                        notification.tickerText = title;
                        // Advanced after the PendingIntent was built with the same expression, so
                        // its request code equals this id. Example: notifyId 9999 gives request
                        // code 0 and id 0.
                        notifyId = (notifyId + 1)%10000;
                        notificationManager.notify(notifyId, notification); //发送通知 
                }else if ( kind.equals("shop_im") ) {
                    
                    Log.d(TAG, "into HandleShopImMsg");
                    
                    try {
                    
                        String shopId     = jo.getString("shop_id");
                        String msg        = jo.getString("msg");
                        // IM messages are filed and shown under the service's current phoneUid,
                        // not under a field of the packet.
                        String phone_uid  = phoneUid;
                        
                        if (dbHelper != null) {
                            // Stored before choosing how to show it, so the message is kept
                            // whether it is broadcast or notified.
                            dbHelper.insertImMessage(shopId, phone_uid, msg, "shop", "", jo.toString());
                        }
                        
                        app = (SelnotiaApplication) getApplication();
                        // A non-null application attribute under "shop_im:" plus the uid sends a
                        // broadcast with the shop id, uid and message instead of showing a
                        // notification.
                        if ((String) app.getAttribute("shop_im:" + phone_uid) != null) {
                            
                            Log.d(TAG, "into HandleShopImMsg-uiExist");
                            
                            Intent resp_intent = null;
                            String msgAction = "com.selnotia.user.shop_im_msg";
                            resp_intent = new Intent(msgAction);
                            resp_intent.putExtra("shop_id", shopId);
                            resp_intent.putExtra("phone_uid", phone_uid);
                            resp_intent.putExtra("msg", msg);
                            sendBroadcast(resp_intent);
                            return;
                        } else {
                            Log.d(TAG, "into notification" );
                            
                            intent = new Intent(this, ImActivity.class); //点击该条通知后跳到的界面  
                            intent.putExtra("shop_id", shopId);
                            intent.putExtra("phone_uid", phone_uid);
                            intent.putExtra("msg", msg);
                            intent.putExtra("notify", true);
                            // Same PendingIntent rule as for order notices, applied to
                            // ImActivity.
                            pendingIntent =  PendingIntent.getActivity(getApplicationContext(), (notifyId + 1)%10000, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                            
                            String notifyInfo = "来自商家的消息：" + msg;
                            String title = "商家信息";
                            notification.setLatestEventInfo ( getApplicationContext(), title , notifyInfo , pendingIntent );//设置通知简要信息  
                            notification.tickerText = title;
                            notifyId = (notifyId + 1)%10000;
                            notificationManager.notify(notifyId, notification); //发送通知 
                            
                        }
                    } catch (Exception e) {
                        Log.d(TAG, "" + e.getLocalizedMessage());
                    }
                }
            } catch (Exception e) {
                Log.d(TAG, "" + e.getLocalizedMessage());
            }
            
            
        } catch (Exception ex) {
            Log.d(TAG, "" + ex.getLocalizedMessage());
        }
    }
    
    
    @Override
    public IBinder onBind(Intent t) {
        Log.d(TAG,"into onBind");
        // Clients drive the service through onStart intents, and binding returns no binder.
        return null;
    }

    //Service创建时执行，
    @Override
    public void onCreate() {
        
        Log.d(TAG,"into onCreate");
        
        // Creates the helper once and keeps an existing one.
        dbHelper = dbHelper == null ?  new SelnotiaDbHelper(SelnotiaMsgService.this) : dbHelper;
        try {
            // Starts the connect loop. onStart may call start() again, which throws on an already
            // started thread and is caught there.
            connectThread.start();//线程运行方法为轮询建立socket连接
        }catch (Exception e) {
            Log.d(TAG, "" + e.getLocalizedMessage());
        }
        //创建定时器，每600秒发送一次keepalive包
        timer.schedule(new KeepaliveTask(this), 2000, 600000);

        //声明NotificationManager
        notificationManager  =  (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        //定义Notification的各种属性
        notification  =  new Notification(R.drawable.ic_launcher, "订单状态提醒", System.currentTimeMillis());  //通知内容；  
        // The one Notification built here is reused by every notify in handlePkg. Its LED is
        // green, 300 ms on and 1000 ms off.
        notification.ledARGB   =  Color.GREEN;
        notification.ledOffMS  =  1000; //闪光时间，毫秒
        notification.ledOnMS   =  300; //闪光时间，毫秒
        notification.defaults  |=  Notification.DEFAULT_LIGHTS;
        // FLAG_AUTO_CANCEL removes a notice when it is tapped. FLAG_ONLY_ALERT_ONCE keeps an
        // update to a notice still shown from alerting again.
        notification.flags     |=  Notification.FLAG_SHOW_LIGHTS| Notification.FLAG_AUTO_CANCEL| Notification.FLAG_ONLY_ALERT_ONCE;
             // 设置通知的默认属性为使用系统默认声音  
        notification.defaults |= Notification.DEFAULT_SOUND;  

        // 添加震动效果：需要手机硬件支持  
        notification.defaults |=Notification.DEFAULT_VIBRATE;  
        // Pattern in milliseconds: wait 0, vibrate 100, pause 200, vibrate 300.
        notification.vibrate = new long[]{0,100,200,300};  

    }

    @Override
    public void onDestroy() {
        Log.d(TAG,"into onDestroy!");
        // Cancelled first so that no keepalive fires while the threads and the socket are shut
        // down.
        timer.cancel();
        // both loops end on an interrupt; closing the socket ends a read in progress
        recvThread.interrupt();
        connectThread.interrupt();
        try {
            if ( socket != null ) socket.close();
        } catch (Exception e) {
            Log.d(TAG, "" + e.getLocalizedMessage());
        }
        super.onDestroy();
    }

    //Service启动时调用
    @Override
    public void onStart(Intent intent, int startId) {
        
        Log.d(TAG,"into onStart");
        
        if ( intent != null ) {
            // Without an "op" extra, the intent carries a phone_uid to move the socket to. With op
            // "shop_im_send", it carries a JSON string to send.
            String op = intent.getStringExtra("op");
            //根据参数方向进行相应处理
            if ( op == null ) {
                String inputPhoneUid = intent.getStringExtra("phone_uid"); 
                if ( inputPhoneUid != null) {
                    String lastUid = this.phoneUid;
                    // A non-numeric phone_uid leaves the current one in place. Example: "abc"
                    // keeps the old uid, while "123" replaces it.
                    this.phoneUid = inputPhoneUid == null || TextUtils.isInteger(inputPhoneUid) == false
                                                        ? this.phoneUid 
                                                        : inputPhoneUid ;

                    Log.d(TAG,"onStart-intent-phone-uid" + this.phoneUid);

                    // 该socket属于onStart传入的phone_uid: 换了用户就丢掉旧socket和旧keepalive包, 下次connect()为新用户重建
                    if ( this.phoneUid != null && !this.phoneUid.equals(lastUid) ) {
                        synchronized (this) {
                            keepalivePkg = null;
                            try {
                                if ( socket != null ) socket.close();
                            } catch (Exception e) {
                                Log.d(TAG, "" + e.getLocalizedMessage());
                            }
                            socket = null;
                            connected = false;
                        }
                    }

                    try {
                        // Starts the connect loop if it is not running yet. On a thread already
                        // started, start() throws and the catch only logs it.
                        connectThread.start();
                    } catch (Exception e) {
                        Log.d(TAG, "" + e.getLocalizedMessage());
                    }
                }
            }else if ( op.equals("shop_im_send") ) {
                if (intent != null) {
                    try {
                        Log.d(TAG,"into sendBackMsg");
                        String jsonStr = intent.getStringExtra("json");
                        
                        Log.d(TAG,"into sendBackMsg---json:" + jsonStr);
                        
                        // Goes through sendPkg, so it waits for the service lock and gets up to
                        // three connect attempts before the message is given up.
                        sendPkg(StringCodec.encode(jsonStr));
                    } catch (Exception e) {
                        Log.d(TAG, "" + e.getLocalizedMessage());
                    }
                    
                }
            }
        }
    }
}
