/*
 * Builds protobuf RequestMessages for account, login and session operations and posts their
 * serialized bytes over HTTP through FinalHttp. Requests made before a session exists identify the
 * user by mobile phone number and go through sendRequest to one fixed path. Requests tied to a
 * session carry no phone number and go through sendRequestToDevice, which addresses them by the
 * hex form of the id bytes. Every request is stamped with version 0 and the current millis, and
 * replies come back asynchronously through the supplied AjaxCallBack.
 */
package com.welsavik.health.api;

import com.google.protobuf.ByteString;

import valbeno.message.MessageUtil;
import valbeno.message.Messages.Account;
import valbeno.message.Messages.ChangeToNewAccount;
import valbeno.message.Messages.Login;
import valbeno.message.Messages.Ping;
import valbeno.message.Messages.Reg;
import valbeno.message.Messages.RequestMessage;
import valbeno.message.Messages.RequestType;
import valbeno.message.Messages.ResponseMessage;
import valbeno.message.Messages.UpdatePassword;
import valbeno.message.SecurityUtil;

import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.FinalHttp;

import org.apache.http.entity.ByteArrayEntity;

public class ServerApi {

    final static SecureRandom random = new SecureRandom();

    /**
     * Supplies the last path component of the no-session URL built in sendRequest.
     */
    static String getPathSegment() {
        return "a";
    }

    public static void askRegVerificationCode(FinalHttp http, String mobile_phone, AjaxCallBack<ResponseMessage> callback) {
        // The registration code request carries only the phone number and the type; no nested
        // payload is set.
        RequestMessage requestMessage = RequestMessage.newBuilder()
                .setType(RequestType.ASK_REG_VERIFICATION_CODE)
                .setMobilePhoneNumber(mobile_phone)
                .setVersion(0)
                .setTimestamp(System.currentTimeMillis())
                .build();
        sendRequest(http, callback, requestMessage);
    }

    public static void askPassVerificationCode(FinalHttp http, String mobile_phone, AjaxCallBack<ResponseMessage> callback)
            throws IllegalBlockSizeException, BadPaddingException {
        // This has the same shape as the registration code request and differs only in request
        // type, so the two flows are told apart by type alone.
        RequestMessage requestMessage = RequestMessage.newBuilder()
                .setType(RequestType.ASK_PASS_VERIFICATION_CODE)
                .setMobilePhoneNumber(mobile_phone)
                .setVersion(0)
                .setTimestamp(System.currentTimeMillis())
                .build();
        sendRequest(http, callback, requestMessage);
    }

    public static void register(FinalHttp http, String phone, byte[] hash, int code,
                           AjaxCallBack<ResponseMessage> callback) {
        // The hash arrives already computed from the caller and is copied into a ByteString,
        // unlike updatePassword and changeToNewAccount, which derive their hashes here.
        Reg.Builder reg = Reg.newBuilder()
                .setHashedPassword(ByteString.copyFrom(hash))
                .setVerificationCode(code)
                .setPushId("PBKDF2WithHmacSHA1");
        RequestMessage requestMessage = RequestMessage.newBuilder().setVersion(0).setType(RequestType.REG)
                .setMobilePhoneNumber(phone).setReg(reg)
                .setTimestamp(System.currentTimeMillis()).build();
        sendRequest(http, callback, requestMessage);
    }

    public static void login(FinalHttp http, String mobile_phone, byte[] hashed_password,
                             String push_id,
                             AjaxCallBack<ResponseMessage> callback) {
        // login and tryToLogin build identical Login payloads from the caller's hash and push id;
        // only the request type differs.
        Login.Builder login = Login.newBuilder().setHashedPassword(ByteString.copyFrom(hashed_password)).setPushId(push_id);
        RequestMessage requestMessage = RequestMessage.newBuilder().setVersion(0).setType(RequestType.LOGIN)
                .setMobilePhoneNumber(mobile_phone).setLogin(login).setTimestamp(System.currentTimeMillis()).build();
        sendRequest(http, callback, requestMessage);
    }

    public static void tryToLogin(FinalHttp http, String mobile_phone, byte[] hashed_password,
                                    String push_id,
                                    AjaxCallBack<ResponseMessage> callback) {
        Login.Builder login = Login.newBuilder().setHashedPassword(ByteString.copyFrom(hashed_password)).setPushId(push_id);
        // This uses TRY_TO_LOGIN instead of LOGIN; everything else matches login.
        RequestMessage requestMessage = RequestMessage.newBuilder().setVersion(0).setType(RequestType.TRY_TO_LOGIN)
                .setMobilePhoneNumber(mobile_phone).setLogin(login).setTimestamp(System.currentTimeMillis()).build();
        sendRequest(http, callback, requestMessage);
    }

    public static void updatePassword(FinalHttp http, String mobile_phone, String password, int verificationCode, AjaxCallBack<ResponseMessage> callback) {
        // The password is hashed with SecurityUtil.pbkdf2, salted by the normalized phone number,
        // so the same password gives a different hash for each number.
        byte[] hash = SecurityUtil.pbkdf2(password, SecurityUtil.normalizeSalt(mobile_phone));
        UpdatePassword.Builder updatePassword = UpdatePassword.newBuilder()
                .setVerificationCode(verificationCode)
                .setNewHashedPassword(ByteString.copyFrom(hash));
        RequestMessage requestMessage = RequestMessage.newBuilder().setType(RequestType.UPDATE_PASSWORD)
                .setMobilePhoneNumber(mobile_phone)
                .setVersion(0).setUpdatePassword(updatePassword).setTimestamp(System.currentTimeMillis()).build();
        sendRequest(http, callback, requestMessage);
    }

    public static void changeToNewAccount(FinalHttp http,
                                             String new_mobile_phone_number,
                                             String old_mobile_phone_number, String password, int verificationCode,
                                             AjaxCallBack<ResponseMessage> callback) {
        ChangeToNewAccount.Builder builder = ChangeToNewAccount.newBuilder();
        // Because the salt comes from the phone number, the one password is hashed twice, once
        // under each number's salt. For example, moving from number A to B sends pbkdf2(password,
        // salt(A)) as the old hash and pbkdf2(password, salt(B)) as the new one.
        byte[] old_hash = SecurityUtil.pbkdf2(password, SecurityUtil.normalizeSalt(old_mobile_phone_number));
        byte[] new_hash = SecurityUtil.pbkdf2(password, SecurityUtil.normalizeSalt(new_mobile_phone_number));
        builder.setNewMobilePhoneNumber(new_mobile_phone_number);
        builder.setVerificationCode(verificationCode);
        builder.setOldHashedPassword(ByteString.copyFrom(old_hash));
        builder.setNewHashedPassword(ByteString.copyFrom(new_hash));
        // The outer message is addressed by the old number, while the new number travels only
        // inside the ChangeToNewAccount payload.
        RequestMessage requestMessage = RequestMessage.newBuilder().setType(RequestType.CHANGE_TO_NEW_ACCOUNT)
                .setMobilePhoneNumber(old_mobile_phone_number)
                .setChangeToNewAccount(builder)
                .setVersion(0).setTimestamp(System.currentTimeMillis()).build();
        sendRequest(http, callback, requestMessage);
    }

    // Requests made without a session go to the fixed path segment
    public static void sendRequest(FinalHttp http, AjaxCallBack<ResponseMessage> callback, RequestMessage requestMessage) {
        // The message is serialized to protobuf bytes and posted as the raw request body. The path
        // is the fixed segment from getPathSegment, so nothing in the URL identifies the caller;
        // only fields inside the message do.
        ByteArrayEntity entity = new ByteArrayEntity(requestMessage.toByteArray());
        http.post("http://a1.server.example:9091/" + getPathSegment(), entity, callback, 0);
    }

    public static void updateAccount(FinalHttp http, byte[] device_id_manager,
                                      String device_envbao_id, String deviceIdBand,
                                      String email, int state,
                                      AjaxCallBack<ResponseMessage> callback) {
        // Both device ids are turned into bytes with String.getBytes, which uses the platform
        // default charset. A null device_envbao_id or deviceIdBand would throw before any request
        // is built.
        Account.Builder account = Account.newBuilder()
                .setDeviceIdEnvbao(ByteString.copyFrom(device_envbao_id.getBytes()))
                .setDeviceEnvbaoBindState(state)
                .setDeviceIdBand(ByteString.copyFrom(deviceIdBand.getBytes()))
                .setEmail(email);
        // No phone number is set, so the only identifier sent is the id in the path.
        RequestMessage requestMessage = RequestMessage.newBuilder().setTimestamp(System.currentTimeMillis())
                .setVersion(0)
                .setType(RequestType.UPDATE_ACCOUNT).setAccount(account).build();
        sendRequestToDevice(http, device_id_manager, callback, requestMessage);
    }

    public static void logout(FinalHttp http, byte[] device_id_manager, String session_key,
                              AjaxCallBack<ResponseMessage> callback) {
        // The message carries only type, version and timestamp, leaving the path id as the sole
        // identifier.
        RequestMessage requestMessage = RequestMessage.newBuilder().setVersion(0).setType(RequestType.LOGOUT)
                .setTimestamp(System.currentTimeMillis()).build();
        sendRequestToDevice(http, device_id_manager, callback, requestMessage);
    }

    public static void readAccount(FinalHttp http, byte[] device_id_manager, AjaxCallBack<ResponseMessage> callback)
            throws IllegalBlockSizeException, BadPaddingException {
        RequestMessage requestMessage = RequestMessage.newBuilder().setVersion(0)
                .setTimestamp(System.currentTimeMillis())
                .setType(RequestType.READ_ACCOUNT).build();
        sendRequestToDevice(http, device_id_manager, callback, requestMessage);
    }

    // Session requests use the hex-encoded id as the path
    public static void sendRequestToDevice(FinalHttp http, byte[] id_manager,
                                           AjaxCallBack<ResponseMessage> callback, RequestMessage requestMessage) {
        // This uses the same serialization as sendRequest, but the path is
        // MessageUtil.toHex(id_manager), so every session request, including those from
        // MeasurementApi, is routed by this id. A different id_manager sends the request under a
        // different path.
        ByteArrayEntity entity = new ByteArrayEntity(requestMessage.toByteArray());
        http.post("http://a1.server.example:9091/" + MessageUtil.toHex(id_manager), entity, callback, 0);
    }

    public static void ping(FinalHttp http, byte[] id_manager, AjaxCallBack<ResponseMessage> callback)
            throws IllegalBlockSizeException, BadPaddingException {
        // An empty Ping payload is attached so the message has its ping field set alongside the
        // PING type.
        Ping.Builder ping = Ping.newBuilder();
        RequestMessage requestMessage = RequestMessage.newBuilder().setTimestamp(System.currentTimeMillis())
                .setVersion(0).setType(RequestType.PING).setPing(ping.build()).build();
        sendRequestToDevice(http, id_manager, callback, requestMessage);
    }


}
