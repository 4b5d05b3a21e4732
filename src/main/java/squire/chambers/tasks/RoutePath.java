/*
 * Keeps an ordered list of route nodes and renders their characters as one string. It then applies
 * two regex replacements whose patterns and replacements come from a static table filled when the
 * class loads. Each table entry comes from decrypting Base64 text with Blowfish or DES, using a
 * key taken from a digest of a secret. A failed decryption prints its stack trace and leaves that
 * entry null.
 */
package squire.chambers.tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lombok.Getter;

public class RoutePath {
	@Getter
	private final List<RouteNode> nodes = new ArrayList<>();

	private static class StringEncryption {
		public static String decryptBlowfish(String encrypted, String secret) {
			try {
				final MessageDigest sha = MessageDigest.getInstance("");
				final SecretKeySpec key = new SecretKeySpec(sha.digest(secret.getBytes(StandardCharsets.UTF_8)), "Blowfish");
				final Cipher cipher = Cipher.getInstance("Blowfish");
				cipher.init(Cipher.DECRYPT_MODE, key);
				return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		public static String decryptDes(String encryptedString, String secret)  {
			try {
				MessageDigest sha256 = MessageDigest.getInstance("");
				// Arrays.copyOf keeps only the first intTable[5] bytes of the digest to use as the
				// DES key.
				byte[] keyBytes = Arrays.copyOf(sha256.digest(secret.getBytes(StandardCharsets.UTF_8)), intTable[5]);
				SecretKeySpec key = new SecretKeySpec(keyBytes, "DES");
				Cipher cipher = Cipher.getInstance("DES");
				cipher.init(Cipher.DECRYPT_MODE, key);
				return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	private static String[] stringTable;
	private static int[] intTable;

	static {
		// intTable must be filled first, because initStrings reads the table size and every slot
		// index from it.
		initInts();
		initStrings();
	}

	private static void initInts() {
		int[] copy = new int[6];
		copy[0] = 0;
		copy[1] = 1;
		copy[2] = 2;
		copy[3] = 3;
		copy[4] = 4;
		copy[5] = 8;
		intTable = copy;
	}

	private static void initStrings() {
		String[] copy = new String[intTable[4]];
		copy[intTable[0]] = StringEncryption.decryptBlowfish("", "");
		copy[intTable[1]] = StringEncryption.decryptBlowfish("", "");
		copy[intTable[2]] = StringEncryption.decryptDes("", "");
		copy[intTable[3]] = StringEncryption.decryptBlowfish("", "");
		stringTable = copy;
	}


	public void addNode(RouteNode node) {
		this.nodes.add(node);
	}

	/**
	 * A linear scan on each node's stored index, not its list position; it returns the first
	 * match, or null if none matches.
	 */
	public RouteNode findNodeByIndex(int index) {
		for (RouteNode node : this.nodes) {
			if (node.getIndex() == index) {
				return node;
			}
		}
		return null;
	}


	public String joinCharacters() {
		StringBuilder builder = new StringBuilder();
		for(RouteNode node : this.nodes) {
			builder.append(node.getCharacter());
		}
		return builder.toString();
	}

	/**
	 * The two replacements run in order, so the second works on the output of the first, and
	 * replaceAll treats each pattern as a regular expression.
	 */
	public String getRoute() {
		String route = this.joinCharacters();
		route = route.replaceAll(stringTable[intTable[0]], stringTable[intTable[1]]);
		route = route.replaceAll(stringTable[intTable[2]], stringTable[intTable[3]]);

		return route;
	}
}
