/*
 * Builds and sends one authenticated SMTP message with JavaMail. setProperties creates the Session
 * and the MimeMessage that every later call writes to, so it must come first. setMessage and
 * addAttachment append body parts to one shared multipart, which sendEmail sets as the message
 * content before connecting.
 */
package com.eltevan.bs.mytools;

import android.content.Context;

import java.io.File;
import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * 邮件发送：SMTP（带认证），正文与附件组成 multipart。
 * 调用顺序：setProperties → setMessage → setReceiver → addAttachment → sendEmail。
 */
public class EmailSender {
	private Properties properties = new Properties();
	private Session session;
	private MimeMessage message;
	private MimeMultipart multipart = new MimeMultipart();

	public EmailSender(Context context) {
	}

	/** SMTP 服务器地址与端口 */
	public void setProperties(String host, String port) {
		properties.put("mail.smtp.host", host);
		properties.put("mail.smtp.port", port);
		properties.put("mail.smtp.auth", "true");
		// Calling this again starts a new message, but body parts already added to multipart
		// remain.
		session = Session.getInstance(properties);
		message = new MimeMessage(session);
	}

	/** 发件人、主题、正文 */
	public void setMessage(String from, String subject, String body) throws AddressException, MessagingException {
		message.setFrom(new InternetAddress(from));
		message.setSubject(subject, "UTF-8");
		MimeBodyPart text = new MimeBodyPart();
		text.setText(body, "UTF-8");
		// Parts keep their call order, so calling setMessage before addAttachment makes the text
		// the first part.
		multipart.addBodyPart(text);
	}

	/** 收件人；没有收件人时发送被拒绝 */
	public void setReceiver(String[] receivers) throws AddressException, MessagingException {
		// A null array is treated like an empty one rather than throwing.
		int n = receivers == null ? 0 : receivers.length;
		InternetAddress[] to = new InternetAddress[n];
		for (int i = 0; i < n; i++) {
			to[i] = new InternetAddress(receivers[i]);
		}
		message.setRecipients(Message.RecipientType.TO, to);
	}

	/** 附件（文件路径） */
	public void addAttachment(String[] paths) throws MessagingException {
		if (paths == null) {
			return;
		}
		for (String path : paths) {
			MimeBodyPart part = new MimeBodyPart();
			part.setDataHandler(new DataHandler(new FileDataSource(path)));
			part.setFileName(new File(path).getName());
			multipart.addBodyPart(part);
		}
	}

	/** 登录 SMTP 服务器并发送；认证失败抛 AuthenticationFailedException */
	public void sendEmail(String host, String user, String password) throws MessagingException {
		// Content and date are set and saveChanges is called before the recipients are read and
		// the message is sent, since saveChanges writes the headers the transport sends.
		message.setContent(multipart);
		message.setSentDate(new Date());
		message.saveChanges();
		Address[] to = message.getAllRecipients();
		if (to == null) {
			throw new SendFailedException("No recipient addresses");
		}
		Transport transport = session.getTransport("smtp");
		// The transport is closed even when connect or sendMessage throws.
		try {
			transport.connect(host, user, password);
			transport.sendMessage(message, to);
		} finally {
			transport.close();
		}
	}
}
