package com.calvario.sdk.http.speedTest.impl;

import com.calvario.sdk.http.speedTest.BaseSpeedTest;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

// 80端口，TCP，连接五秒钟内没有成功则返回-1
public class Socket80Test extends BaseSpeedTest {
    final static int TIMEOUT = 5000; // 5s

    @Override
    public int speedTest(String ip, String host) {
        long start;
        long end;
        // Kept outside the try so the finally block can close a socket whose connect failed or
        // timed out.
        Socket socket = null;
        try {
            start = System.currentTimeMillis();
            SocketAddress sockAddress = new InetSocketAddress(ip, 80);
            socket = new Socket();
            // Blocks up to TIMEOUT ms; a timeout throws and yields -1.
            socket.connect(sockAddress, TIMEOUT);
            end = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    // 关闭失败不影响测速结果
                }
            }
        }
        // Elapsed wall-clock milliseconds for the connect alone; only reached on success, since
        // every failure path returns -1 first.
        return (int) (end - start);    // 得到连接的毫秒数
    }

    @Override
    public int getPriority() {
        return 10;
    }

    @Override
    public boolean isActivate() {
        return true;
    }
}
