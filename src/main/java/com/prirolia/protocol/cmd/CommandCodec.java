/*
 * Turns raw packets from the server into ServerCommand objects and wraps outgoing Command objects
 * into signed packets. A packet has a 17-byte header (two 0xAA bytes, version at index 2, total
 * length from index 3, serial number at 7–8, timestamp bytes at 9–12, checksum from 13), then the
 * command byte at 17 and an optional payload. parseCommand checks the header and checksum,
 * decrypts and gunzips the payload, then dispatches on the command byte; packCommand runs the same
 * steps in reverse. Both directions derive keys from the session key held by ClientCMDHelper plus
 * the packet's timestamp bytes, and a login-permit reply replaces that session key.
 */
package com.prirolia.protocol.cmd;

import com.prirolia.protocol.ClientCMDHelper;
import com.prirolia.protocol.exception.ErrorMessages;
import com.prirolia.protocol.exception.ProtocolException2;
import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.server.CMD01_ServerLoginPermit;
import com.prirolia.protocol.cmd.server.CMD03_ServerLoginRespond;
import com.prirolia.protocol.cmd.server.CMD05_ServerRespondAllDeviceList;
import com.prirolia.protocol.cmd.server.CMD07_ServerRespondDeviceStatus;
import com.prirolia.protocol.cmd.server.CMD09_ServerControlResult;
import com.prirolia.protocol.cmd.server.CMD0B_ServerRegisterResult;
import com.prirolia.protocol.cmd.server.CMD0D_ServerAddMasterDeviceResult;
import com.prirolia.protocol.cmd.server.CMD0F_ServerAddSlaveDeviceResult;
import com.prirolia.protocol.cmd.server.CMD11_ServerDelDeviceResult;
import com.prirolia.protocol.cmd.server.CMD13_ServerModifyDeviceResult;
import com.prirolia.protocol.cmd.server.CMD15_ServerModifyUserResult;
import com.prirolia.protocol.cmd.server.CMD17_ServerQueryUserResult;
import com.prirolia.protocol.cmd.server.CMD19_ServerAddTimerResult;
import com.prirolia.protocol.cmd.server.CMD21_ServerModifyTimerResult;
import com.prirolia.protocol.cmd.server.CMD23_ServerDelTimerResult;
import com.prirolia.protocol.cmd.server.CMD25_ServerQueryTimerResult;
import com.prirolia.protocol.cmd.server.CMD27_ServerAddNormalDeviceResult;
import com.prirolia.protocol.cmd.server.CMD29_ServerDelNormalDeviceResult;
import com.prirolia.protocol.cmd.server.CMD2B_ServerSortNormalDeviceResult;
import com.prirolia.protocol.cmd.server.CMD2D_ServerQueryNormalDevices;
import com.prirolia.protocol.cmd.server.CMD2F_ServerAddSceneResult;
import com.prirolia.protocol.cmd.server.CMD31_ServerDelSceneResult;
import com.prirolia.protocol.cmd.server.CMD33_ServerModifySceneResult;
import com.prirolia.protocol.cmd.server.CMD35_ServerQuerySceneListResult;
import com.prirolia.protocol.cmd.server.CMD37_ServerAddSceneDeviceResult;
import com.prirolia.protocol.cmd.server.CMD39_ServerDelSceneDeviceResult;
import com.prirolia.protocol.cmd.server.CMD3B_ServerModifySceneDeviceResult;
import com.prirolia.protocol.cmd.server.CMD3D_ServerQuerySceneModeDevicesResult;
import com.prirolia.protocol.cmd.server.CMD45_ServerSortModeResult;
import com.prirolia.protocol.cmd.server.CMD47_ServerForgetPassResult;
import com.prirolia.protocol.cmd.server.CMD49_ServerRegisterWithMethodResult;
import com.prirolia.protocol.cmd.server.CMD4B_ServerRegisterWithCodeResult;
import com.prirolia.protocol.cmd.server.CMD4D_ServerCheckEmaiOrPhone;
import com.prirolia.protocol.cmd.server.CMD4F_ServerSubmitCodeResult;
import com.prirolia.protocol.cmd.server.CMD51_ServerModifyPassWithCodeResult;
import com.prirolia.protocol.cmd.server.CMD5F_ServerQueryHisrotyResult;
import com.prirolia.protocol.cmd.server.CMD61_ServerBeginMatchStatus;
import com.prirolia.protocol.cmd.server.CMD65_ServerAddHistroy;
import com.prirolia.protocol.cmd.server.CMD67_ServerEditAdditionalInfo;
import com.prirolia.protocol.cmd.server.CMD69_ServerEditGroup;
import com.prirolia.protocol.cmd.server.CMD6F_ServerEditVUserInfo;
import com.prirolia.protocol.cmd.server.CMD71_ServerEditVCatInfo;
import com.prirolia.protocol.cmd.server.CMD73_ServerQueryVirtualGroup;
import com.prirolia.protocol.cmd.server.CMD75_ServerQueryVirtualAuth;
import com.prirolia.protocol.cmd.server.CMD77_ServerQueryCatList;
import com.prirolia.protocol.cmd.server.CMD79_ServerQueryPageDevice;
import com.prirolia.protocol.cmd.server.CMD7B_ServerQueryLinkageInformation;
import com.prirolia.protocol.cmd.server.CMD7D_ServerEditTriggerAction;
import com.prirolia.protocol.cmd.server.CMDFA_ServerQueryNotification;
import com.prirolia.protocol.cmd.server.CMDFB_ServerIdle;
import com.prirolia.protocol.cmd.server.CMDFC_ServerNotifiOnline;
import com.prirolia.protocol.cmd.server.CMDFD_ServerIdleSucc;
import com.prirolia.protocol.cmd.server.CMDFF_ServerException;
import com.prirolia.protocol.cmd.server.CMD_Idle;
import com.prirolia.protocol.log.LogUtil;

import lombok.SneakyThrows;

/**
 * 命令编解码器
 */
public class CommandCodec {

	/**
	 * Shared instance created lazily by getInstance; this is the codec's only field, and the
	 * session key lives in ClientCMDHelper.
	 */
	private static CommandCodec instance;

	/**
	 * Synchronized so two threads calling this for the first time at once cannot create two
	 * instances.
	 */
	public synchronized static CommandCodec getInstance() {
		if (instance == null) {
			instance = new CommandCodec();
		}
		return instance;
	}

	/**
	 * 转换成Server命令对象
	 *
	 * @throws ProtocolException2 数据不合法或命令未知时
	 */
	@SneakyThrows
	public ServerCommand parseCommand(byte[] data){
		// An empty buffer is not an error: it yields a CMD_Idle object without any header or
		// checksum checks.
		if(data.length == 0){

			return new CMD_Idle();
		}

		if(!isLegalData(data)){
			// 判断数据是否合法，若不合法直接丢弃此次数据
			if(LogUtil.debug(4)) {
				LogUtil.log("Illegal data, ignore it!", 4);
			}
            // A rejected packet aborts parsing with error code -1 before anything is decoded, so
            // no session state changes.
            throw new ProtocolException2(-1,ErrorMessages.getMessage(-1));
		}

		// Header fields are read only after isLegalData has guaranteed at least 18 bytes, so
		// indexes 2, 7, 8 and 17 are in range.
		byte protocolVer = data[2];
		short serNum = parseSerNum(data);

		// The command byte stays first in the buffer handed to fromBytes, with any decoded payload
		// appended after it.
		byte[] command = new byte[]{data[17]};
		// Index 18 onward is payload; e.g. a 20-byte packet has its command byte at 17, and
		// copyRange(data, 18, 2) takes bytes 18 and 19. An 18-byte packet has no payload and skips
		// decryption.
		if(data.length >= 19){
			// 有数据负荷，先提取出来
			byte[] payload = ProtocolUtils.copyRange(data, 18, data.length-18);
			
			// These are the same timestamp bytes (indexes 9–12) that verifyCheckSum combines with
			// the session key.
			byte[] key_timestamp = new byte[4];
			for (int i = 0; i < key_timestamp.length; i++) {
				key_timestamp[i] = data[i+9];
			}

			ClientCMDHelper sessionHelper=ClientCMDHelper.getInstance();
			
			byte[] key = ProtocolUtils.makeKey(sessionHelper.getKey(),key_timestamp);

			// Reduced to eight bytes before use as the cipher key; packCommand applies the same
			// reduction when encrypting.
			key = ProtocolUtils.extractEightBytes(key);

			// Decrypt, then decompress: the reverse of packCommand, which compresses before
			// encrypting. Swapping these steps would feed ciphertext to the decompressor.
			payload = ProtocolUtils.desDecrypt(payload, key);
			payload = ProtocolUtils.gzipDecompress(payload);

			command = ProtocolUtils.concatBytes(command, payload);
		}

		ServerCommand commandObj = null;
		// Each listed byte builds its matching ServerCommand subclass, lets it read the command
		// buffer, then stamps the packet's version and serial number on it.
		switch(command[0]){
			case 0x01:
				// The login permit carries a new session key. It is stored only after this packet
				// was verified and decrypted with the previous key, so the new key affects only
				// later packets, both parsed and packed.
				ClientCMDHelper sessionHelper=ClientCMDHelper.getInstance();
				CMD01_ServerLoginPermit cmd01 = (CMD01_ServerLoginPermit) new CMD01_ServerLoginPermit().fromBytes(command).setVerAndSerNum(protocolVer, serNum);
				sessionHelper.setKey(cmd01.getKey());
				commandObj = cmd01;
				break;
			case 0x03:
				commandObj = new CMD03_ServerLoginRespond().fromBytes(command).setVerAndSerNum(protocolVer, serNum);
				break;
			case 0x05:
				commandObj = new CMD05_ServerRespondAllDeviceList().fromBytes(command).setVerAndSerNum(protocolVer, serNum);
				break;
			case 0x07:
				commandObj = new CMD07_ServerRespondDeviceStatus().fromBytes(command).setVerAndSerNum(protocolVer, serNum);
				break;
			case 0x09:
				commandObj = new CMD09_ServerControlResult().fromBytes(command).setVerAndSerNum(protocolVer, serNum);
				break;
			case 0x0B:
				commandObj = new CMD0B_ServerRegisterResult().fromBytes(command).setVerAndSerNum(protocolVer, serNum);
				break;
			case 0x0D:
				commandObj = new CMD0D_ServerAddMasterDeviceResult().fromBytes(command).setVerAndSerNum(protocolVer, serNum);
				break;
			case 0x0F:
				commandObj = new CMD0F_ServerAddSlaveDeviceResult().fromBytes(command).setVerAndSerNum(protocolVer, serNum);
				break;
			case 0x11:
				commandObj = new CMD11_ServerDelDeviceResult().fromBytes(command).setVerAndSerNum(protocolVer, serNum);
				break;
			case 0x13:
				commandObj = new CMD13_ServerModifyDeviceResult().fromBytes(command).setVerAndSerNum(protocolVer, serNum);
				break;
			case 0x15:
				commandObj = new CMD15_ServerModifyUserResult().fromBytes(command).setVerAndSerNum(protocolVer, serNum);
				break;
			case 0x17:
				commandObj = new CMD17_ServerQueryUserResult().fromBytes(command).setVerAndSerNum(protocolVer, serNum);
				break;
			case 0x19:
				commandObj = new CMD19_ServerAddTimerResult().fromBytes(command).setVerAndSerNum(protocolVer, serNum);
				break;
			case 0x21:
				commandObj = new CMD21_ServerModifyTimerResult().fromBytes(command).setVerAndSerNum(protocolVer, serNum);
				break;
			case 0x23:
				commandObj = new CMD23_ServerDelTimerResult().fromBytes(command).setVerAndSerNum(protocolVer, serNum);
				break;
			case 0x25:
				commandObj = new CMD25_ServerQueryTimerResult().fromBytes(command).setVerAndSerNum(protocolVer, serNum);
				break;
			case 0x27:
				commandObj = new CMD27_ServerAddNormalDeviceResult().fromBytes(command).setVerAndSerNum(protocolVer, serNum);
				break;
			case 0x29:
				commandObj = new CMD29_ServerDelNormalDeviceResult().fromBytes(command).setVerAndSerNum(protocolVer, serNum);
				break;
			case 0x2B:
				commandObj = new CMD2B_ServerSortNormalDeviceResult().fromBytes(command).setVerAndSerNum(protocolVer, serNum);
				break;
			case 0x2D:
				commandObj = new CMD2D_ServerQueryNormalDevices().fromBytes(command).setVerAndSerNum(protocolVer, serNum);
				break;
			case 0x2F:
				commandObj = new CMD2F_ServerAddSceneResult().fromBytes(command).setVerAndSerNum(protocolVer, serNum);
				break;
			case 0x31:
				commandObj = new CMD31_ServerDelSceneResult().fromBytes(command).setVerAndSerNum(protocolVer, serNum);
				break;
			case 0x33:
				commandObj = new CMD33_ServerModifySceneResult().fromBytes(command).setVerAndSerNum(protocolVer, serNum);
				break;
			case 0x35:
				commandObj = new CMD35_ServerQuerySceneListResult().fromBytes(command).setVerAndSerNum(protocolVer, serNum);
				break;
			case 0x37:
				commandObj = new CMD37_ServerAddSceneDeviceResult().fromBytes(command).setVerAndSerNum(protocolVer, serNum);
				break;
			case 0x39:
				commandObj = new CMD39_ServerDelSceneDeviceResult().fromBytes(command).setVerAndSerNum(protocolVer, serNum);
				break;
			case 0x3B:
				commandObj = new CMD3B_ServerModifySceneDeviceResult().fromBytes(command).setVerAndSerNum(protocolVer, serNum);
				break;
			case 0x3D:
				commandObj = new CMD3D_ServerQuerySceneModeDevicesResult().fromBytes(command).setVerAndSerNum(protocolVer, serNum);
				break;
			case 0x45:
				commandObj = new CMD45_ServerSortModeResult().fromBytes(command).setVerAndSerNum(protocolVer, serNum);
				break;
			case 0x47:
				commandObj = new CMD47_ServerForgetPassResult().fromBytes(command).setVerAndSerNum(protocolVer, serNum);
				break;
			case 0x49:
				commandObj = new CMD49_ServerRegisterWithMethodResult().fromBytes(command).setVerAndSerNum(protocolVer, serNum);
				break;
			case 0x4B:
				commandObj = new CMD4B_ServerRegisterWithCodeResult().fromBytes(command).setVerAndSerNum(protocolVer, serNum);
				break;
			case 0x4D:
				commandObj = new CMD4D_ServerCheckEmaiOrPhone().fromBytes(command).setVerAndSerNum(protocolVer, serNum);
				break;
			case 0x4F:
				commandObj = new CMD4F_ServerSubmitCodeResult().fromBytes(command).setVerAndSerNum(protocolVer, serNum);
				break;
			case 0x51:
				commandObj = new CMD51_ServerModifyPassWithCodeResult().fromBytes(command).setVerAndSerNum(protocolVer, serNum);
				break;
			case 0x5F:
				commandObj = new CMD5F_ServerQueryHisrotyResult().fromBytes(command).setVerAndSerNum(protocolVer, serNum);
				break;
			case 0x61:
				commandObj = new CMD61_ServerBeginMatchStatus().fromBytes(command).setVerAndSerNum(protocolVer, serNum);
				break;
			case 0x65:
				commandObj = new CMD65_ServerAddHistroy().fromBytes(command).setVerAndSerNum(protocolVer, serNum);
				break;
			case 0x67:
				commandObj = new CMD67_ServerEditAdditionalInfo().fromBytes(command).setVerAndSerNum(protocolVer, serNum);
				break;
			case 0x69:
				commandObj = new CMD69_ServerEditGroup().fromBytes(command).setVerAndSerNum(protocolVer, serNum);
				break;
			case 0x6F:
				commandObj = new CMD6F_ServerEditVUserInfo().fromBytes(command).setVerAndSerNum(protocolVer, serNum);
				break;
			case 0x71:
				commandObj = new CMD71_ServerEditVCatInfo().fromBytes(command).setVerAndSerNum(protocolVer, serNum);
				break;
			case 0x73:
				commandObj = new CMD73_ServerQueryVirtualGroup().fromBytes(command).setVerAndSerNum(protocolVer, serNum);
				break;
			case 0x75:
				commandObj = new CMD75_ServerQueryVirtualAuth().fromBytes(command).setVerAndSerNum(protocolVer, serNum);
				break;
			case 0x77:
				commandObj = new CMD77_ServerQueryCatList().fromBytes(command).setVerAndSerNum(protocolVer, serNum);
				break;
			case 0x79:
				commandObj = new CMD79_ServerQueryPageDevice().fromBytes(command).setVerAndSerNum(protocolVer, serNum);
				break;
			case 0x7B:
				commandObj = new CMD7B_ServerQueryLinkageInformation().fromBytes(command).setVerAndSerNum(protocolVer, serNum);
				break;
			case 0x7D:
				commandObj = new CMD7D_ServerEditTriggerAction().fromBytes(command).setVerAndSerNum(protocolVer, serNum);
				break;
			// Command bytes above 0x7F are negative as Java bytes, so these cases need the (byte)
			// cast to compile and match.
			case (byte) 0xFF:
				commandObj = new CMDFF_ServerException().fromBytes(command).setVerAndSerNum(protocolVer, serNum);
				break;
			case (byte) 0xFC:
				commandObj = new CMDFC_ServerNotifiOnline().fromBytes(command).setVerAndSerNum(protocolVer, serNum);
				break;
			case (byte) 0xFA:
				commandObj = new CMDFA_ServerQueryNotification().fromBytes(command).setVerAndSerNum(protocolVer, serNum);
				break;
			case (byte) 0xFB:
				commandObj = new CMDFB_ServerIdle().fromBytes(command).setVerAndSerNum(protocolVer, serNum);
				break;
			case (byte) 0xFD:
				commandObj = new CMDFD_ServerIdleSucc().fromBytes(command).setVerAndSerNum(protocolVer, serNum);
				break;
			// An unknown command byte logs the whole packet in hex at level 1 and fails with error
			// code -2, even though the packet passed the checksum.
			default:
				if(LogUtil.debug(4)) {
					LogUtil.log("Parse error, unkonwn command!", 4);
				}
				if(LogUtil.debug(1)) {
					LogUtil.log("Unable to parse command from the bytes: \n "
							+ ProtocolUtils.toHexString(data), 1);
				}
                throw new ProtocolException2(-2,ErrorMessages.getMessage(-2));
		}
		
		return commandObj;
	}

	/**
	 * 验证校验和是否合法
	 */
	private boolean verifyCheckSum(byte[] data) {
		// The stored checksum starts at index 13; only as many bytes as the computed signature are
		// compared, so a signature longer than four bytes would index past this array.
		byte[] checkSum = new byte[4];
		for (int i = 0; i < checkSum.length; i++) {
			checkSum[i] = data[i + 13];
		}

		ClientCMDHelper sessionHelper=ClientCMDHelper.getInstance();
		
		byte[] key_timestamp = new byte[4];
		for (int i = 0; i < key_timestamp.length; i++) {
			key_timestamp[i] = data[i+9];
		}

		// The checksum key is the session key combined with timestamp bytes 9–12, without the
		// eight-byte reduction used for payload encryption.
		byte[] key = ProtocolUtils.makeKey(sessionHelper.getKey(),key_timestamp);
		
		// The signature is computed by passing the whole received packet and that key to
		// ProtocolUtils.sign.
		byte[] mySign = ProtocolUtils.sign(data, key);

		boolean isLegal = true;
		// Stops at the first differing byte; any mismatch marks the packet illegal.
		for (int i = 0; i < mySign.length; i++) {
			if (mySign[i] != checkSum[i]) {
				isLegal = false;
				break;
			}
		}

		return isLegal;
	}

	/**
	 * 解析流水号
	 */
	public short parseSerNum(byte[] data) {
		// 解析出流水号
		byte[] tmp = new byte[2];
		// The serial number is the two bytes at indexes 7 and 8, where writeSerNum puts it; their
		// order within the short is whatever ProtocolUtils.bytesToShort uses.
		for (int i = 0; i < tmp.length; i++) {
			tmp[i] = data[i + 7];
		}

		return ProtocolUtils.bytesToShort(tmp);
	}

	/**
	 * 判断数据是否合法
	 */
	public boolean isLegalData(byte[] data) {
		// The checks run in order, and the checksum is computed only when the header passes; null
		// or fewer than 18 bytes returns false before any index is read.
		boolean isLegal = true;
		// 17字节包头加1字节命令
		if (data != null && data.length >= 18) {
			// 判断消息头是否合法
			if (data[0] == (byte) 0xAA && data[1] == data[0]) {
				isLegal = true;
			} else {
				isLegal = false;
				if(LogUtil.debug(4)) {
					LogUtil.log("Data's header is illegal for :\n" +
							ProtocolUtils.toHexString(new byte[]{data[0], data[1]}), 4);
				}
			}
			// 判断校验和是否合法
			if (isLegal) {
				// verifyCheckSum uses the current session key from ClientCMDHelper, so a packet
				// signed under a different key fails here.
				if (!verifyCheckSum(data)) {
					isLegal = false;
					if(LogUtil.debug(4)) {
						LogUtil.log("Check data's checkSum fail!", 4);
					}
				}
			}
		} else {
			if(LogUtil.debug(4)) {
				LogUtil.log("Data's length is illegal!", 4);
			}
			isLegal = false;
		}

		return isLegal;
	}

	/**
	 * 封包命令
	 */
	public byte[] packCommand(Command command) {
		// getBytes yields the command byte first, then any payload; only the payload is compressed
		// and encrypted, and the command byte stays in clear at index 17.
		byte[] bytes = command.getBytes();

		// Current time in milliseconds times 1000; longToBytes converts this same value for the
		// payload key and for the header field, where writeTimestamp keeps only the first four
		// bytes.
		long timestamp = System.currentTimeMillis() * 1000L;
		// 加密命令负荷
		if (bytes.length > 1) {
			// 有命令负荷
			byte[] commandByte = new byte[] { bytes[0] };

			// 压缩数据负荷
			byte[] payload = ProtocolUtils.copyRange(bytes, 1,
					bytes.length - 1);
			// A command whose getBytes has length 1 skips this whole block and is sent with no
			// payload.
			payload = ProtocolUtils.gzipCompress(payload);

			// 时间戳字节
			byte[] key_timestamp = ProtocolUtils.longToBytes(timestamp);

			ClientCMDHelper sessionHelper=ClientCMDHelper.getInstance();
			
			// 生成密钥
			byte[] key = ProtocolUtils.makeKey(sessionHelper.getKey(),key_timestamp);

			// 截取一定范围的数据作为key
			key = ProtocolUtils.extractEightBytes(key);

			payload = ProtocolUtils.desEncrypt(payload, key);

			bytes = ProtocolUtils.concatBytes(commandByte, payload);
		}

		// The header is 17 bytes; e.g. a command byte plus 8 encrypted payload bytes gives 17 + 9
		// = 26, and this total is also written into the length field.
		int totalLength = 17 + bytes.length;// 数据包总长度
		byte[] data = new byte[totalLength];
		writeHeader(data);// 写入消息头
		writeVersion(data, command.getProtocolVer());// 写入协议版本号
		writeLength(data, totalLength);// 写入数据包总长度
		writeSerNum(data, command.getSerNum());// 写入流水号
		writeTimestamp(data, timestamp);// 写入时间戳
		writePayload(data, bytes);// 写入命令字节及数据负荷
		// The checksum must be written last, because it is signed over the filled buffer; changing
		// any field afterwards would make verification fail.
		writeCheckSum(data);// 写入校验和

		return data;
	}

	/**
	 * 写入时间戳
	 */
	private void writeTimestamp(byte[] data, long timestamp) {
		// Only tmp[0] to tmp[3] are kept, at indexes 9–12, which both checksum routines read back
		// as key_timestamp.
		byte[] tmp = ProtocolUtils.longToBytes(timestamp);
		data[9] = tmp[0];
		data[10] = tmp[1];
		data[11] = tmp[2];
		data[12] = tmp[3];
	}

	/**
	 * 写入校验和
	 */
	private void writeCheckSum(byte[] data) {
		ClientCMDHelper sessionHelper=ClientCMDHelper.getInstance();
		
		// The timestamp is read back from the buffer rather than passed in, so writeTimestamp must
		// run before this.
		byte[] key_timestamp = new byte[4];
		for (int i = 0; i < key_timestamp.length; i++) {
			key_timestamp[i] = data[i+9];
		}
		
		byte[] key = ProtocolUtils.makeKey(sessionHelper.getKey(),key_timestamp);

		// Signed while the checksum area still holds the zeros from array creation; the result
		// overwrites indexes 13 onward and must end before the command byte at 17.
		byte[] checkSum = ProtocolUtils.sign(data, key);
		for (int i = 0; i < checkSum.length; i++) {
			data[i + 13] = checkSum[i];
		}
	}

	/**
	 * 写入负荷
	 */
	private void writePayload(byte[] data, byte[] payload) {
		// Starts at index 17, right after the header; the buffer was sized as 17 plus this array's
		// length, so the loop stays in range.
		for (int i = 0; i < payload.length; i++) {
			data[i + 17] = payload[i];
		}
	}

	/**
	 * 写入消息头
	 */
	private void writeHeader(byte[] data) {
		// Two identical 0xAA marker bytes, the values isLegalData checks first.
		data[0] = (byte) 0xAA;
		data[1] = data[0];
	}

	/**
	 * 写入协议版本号
	 */
	private void writeVersion(byte[] data, byte version) {
		data[2] = version;
	}

	/**
	 * 写入长度
	 */
	private void writeLength(byte[] data, int length) {
		// The length field starts at index 3 and must end before the serial number at index 7.
		byte[] tmp = ProtocolUtils.intToBytes(length);
		for (int i = 0; i < tmp.length; i++) {
			data[i + 3] = tmp[i];
		}
	}

	/**
	 * 写入流水号
	 */
	private void writeSerNum(byte[] data, short serNum) {
		// The serial number fills indexes 7 and 8, where parseSerNum reads it back.
		byte[] tmp = ProtocolUtils.shortToBytes(serNum);
		for (int i = 0; i < tmp.length; i++) {
			data[i + 7] = tmp[i];
		}
	}
}
