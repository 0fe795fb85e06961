/*
 * Extends Hessian's proxy factory so that each connection it opens asks the server to close after
 * the call. Each connection also uses a configurable connect timeout, carries a User-Agent-From
 * header and is added to ServiceContext.getContainer(). Proxies are built with mainClassLoader
 * when one has been set, and otherwise with the calling thread's context class loader.
 */
package com.x.mymall.andrclient;

import com.caucho.hessian.client.HessianMetaInfoAPI;
import com.caucho.hessian.client.HessianProxyFactory;
import com.caucho.hessian.client.HessianRuntimeException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class MyHessianProxyFactory extends HessianProxyFactory{
	
	/**
	 * In milliseconds: 30 * 1000 is 30000 ms. The value is read on each openConnection, so a new
	 * value affects only later connections.
	 */
	private int connectTimeout = 30 * 1000; //默认连接超时时间：30秒
	private ClassLoader mainClassLoader = null;
	
	public MyHessianProxyFactory() {
		
	}
	
	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}
	
	public ClassLoader getMainClassLoader() {
		return mainClassLoader;
	}

	public void setMainClassLoader(ClassLoader mainClassLoader) {
		this.mainClassLoader = mainClassLoader;
	}

	protected URLConnection openConnection(URL url)
            throws IOException
        {
            URLConnection conn = super.openConnection(url);
            conn.setRequestProperty("Connection","Close");
            conn.setConnectTimeout(connectTimeout);
            conn.setRequestProperty("User-Agent-From", String.valueOf(ServiceFactory.USER_AGENT_FROM));
            ServiceContext.getContainer().add(conn);
            return conn;
        }

        public Object create(String url)
            throws MalformedURLException, ClassNotFoundException
        {
            // No interface is given here, so a meta-info proxy first asks the server for its
            // java.api.class attribute, and the real proxy is then built for that interface.
            HessianMetaInfoAPI meta = (HessianMetaInfoAPI)create(com.caucho.hessian.client.HessianMetaInfoAPI.class, url);
            String apiClassName = (String)meta._hessian_getAttribute("java.api.class");
            if(apiClassName == null)
                throw new HessianRuntimeException(url + " has an unknown api.");
            else{
            	ClassLoader classLoader = mainClassLoader;
            	if(classLoader == null){
            		classLoader = Thread.currentThread().getContextClassLoader();
            	}
                // false keeps the class uninitialised, so its static initialisers do not run here.
                Class api = Class.forName(apiClassName, false, classLoader);
                return create(api, url);
            }
        }

        public Object create(Class api, String url)
            throws MalformedURLException
        {
        	ClassLoader classLoader = mainClassLoader;
        	if(classLoader == null){
        		classLoader = Thread.currentThread().getContextClassLoader();
        	}
            return create(api, url, classLoader);
        }

}
