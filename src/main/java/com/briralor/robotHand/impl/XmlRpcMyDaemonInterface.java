package com.briralor.robotHand.impl;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * XML-RPC client of the daemon. Each method is one call under the name the generated scripts
 * use; the daemon answers a string, "failure" when the hand does not answer.
 */
public class XmlRpcMyDaemonInterface {

	/**
	 * Configured once in the constructor and used for every call.
	 */
	private final XmlRpcClient client;

	public XmlRpcMyDaemonInterface(String host, int port) {
		XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
		// A malformed URL is only printed, so construction always completes and returns an object.
		try {
			config.setServerURL(new URL("http://" + host + ":" + port + "/RPC2"));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		// Both timeouts are in milliseconds, so a daemon that is not listening fails a call after
		// about one second.
		config.setConnectionTimeout(1000);
		config.setReplyTimeout(5000);
		client = new XmlRpcClient();
		client.setConfig(config);
	}

	/**
	 * Any exception, including UnknownResponseException, counts as unreachable; the port name
	 * itself is discarded, so an empty answer still counts as reachable.
	 */
	public boolean isReachable() {
		try {
			getCommPortName();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public String getHandStatus() throws XmlRpcException, UnknownResponseException {
		return call("get_hand_stts");
	}

	public String setSlaveID(String id) throws XmlRpcException, UnknownResponseException {
		return call("set_slvid", id);
	}

	public String setBaudrate(String rate) throws XmlRpcException, UnknownResponseException {
		return call("set_brate", rate);
	}

	public String openComm(String device) throws XmlRpcException, UnknownResponseException {
		return call("open_comm", device);
	}

	public String getCommPortName() throws XmlRpcException, UnknownResponseException {
		return call("get_comm_port");
	}

	public String loadHandDio() throws XmlRpcException, UnknownResponseException {
		return call("load_hand_dio");
	}

	/**
	 * The channel goes over XML-RPC as an int, unlike the string values of the other setters.
	 */
	public String getHandDio(int ch) throws XmlRpcException, UnknownResponseException {
		return call("get_hand_dio", ch);
	}

	public String setHandDio(int ch, String port) throws XmlRpcException, UnknownResponseException {
		return call("set_hand_dio", ch, port);
	}

	public String saveHandDio() throws XmlRpcException, UnknownResponseException {
		return call("save_hand_dio");
	}

	public String writeMemory() throws XmlRpcException, UnknownResponseException {
		return call("write_memory");
	}

	public String setHandPos(String permill) throws XmlRpcException, UnknownResponseException {
		return call("set_pos", permill);
	}

	public String setHandTrq(String permill) throws XmlRpcException, UnknownResponseException {
		return call("set_trq", permill);
	}

	public String setHandTime(String msec) throws XmlRpcException, UnknownResponseException {
		return call("set_time", msec);
	}

	public String setHandGripErrorLower(String permill) throws XmlRpcException, UnknownResponseException {
		return call("set_gerr_lo", permill);
	}

	public String setHandGripErrorUpper(String permill) throws XmlRpcException, UnknownResponseException {
		return call("set_gerr_up", permill);
	}

	public String setHandPushPos(String permill) throws XmlRpcException, UnknownResponseException {
		return call("set_push_pos", permill);
	}

	public String setHandPushSpd(String permill) throws XmlRpcException, UnknownResponseException {
		return call("set_push_spd", permill);
	}

	public String setHandPushTrq(String permill) throws XmlRpcException, UnknownResponseException {
		return call("set_push_trq", permill);
	}

	public String updateHand(String operation) throws XmlRpcException, UnknownResponseException {
		return call("update_hand", operation);
	}

	public String operateHand(String operation) throws XmlRpcException, UnknownResponseException {
		return call("ope_hand", operation);
	}

	/**
	 * The varargs become the parameter list in order; for example setHandDio(3, "AREA") sends
	 * set_hand_dio with [3, "AREA"]. A Boolean or Integer answer from the daemon is rejected with
	 * UnknownResponseException.
	 */
	private String call(String method, Object... args) throws XmlRpcException, UnknownResponseException {
		Object result = client.execute(method, args);
		if (result instanceof String) {
			return (String) result;
		}
		throw new UnknownResponseException();
	}
}
