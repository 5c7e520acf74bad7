/*
 * Part of the stand-in backend (see Backend): the files of the news area under /files/: images (small one-colour
 * PNGs made here), media (a minimal MP4 container made here; the players under test are stand-ins), the update
 * package and HTML pages for articles, web rows, ads and services. A route is registered for every name the data uses.
 */
package com.jaltero.standin;

import com.jaltero.standin.Backend.Reply;
import com.jaltero.standin.NewsData.Ad;
import com.jaltero.standin.NewsData.Item;
import com.jaltero.standin.NewsData.Pic;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class NewsFiles {

	static void register(Backend b, NewsApi n) {
		Set<String> images = new LinkedHashSet<>(), media = new LinkedHashSet<>();
		media.add("sample.mp4");
		for (Item it : n.items.values()) {
			images.add(it.img);
			for (Pic p : it.pics) images.add(p.img);
			media.add(it.media);
			b.route("F/page/" + it.kind + it.id + ".html", r -> itemPage(n, it));
		}
		for (Ad ad : n.data.ads) {
			images.add(ad.img);
			images.add(ad.img1);
			images.add(ad.img2);
			media.add(ad.video);
		}
		for (NewsData.Live l : n.data.lives) {
			// a channel logo sits above the channel's name in the live bar: a small picture
			b.route("F/img/" + l.logo + ".png", r -> new Reply("image/png", png(l.logo, 24, 24)));
			media.add(l.media);
		}
		for (String name : images)
			if (name != null) b.route("F/img/" + name + ".png", r -> new Reply("image/png", png(name)));
		for (String name : media)
			if (name != null) b.route("F/media/" + name, r -> new Reply("video/mp4", mp4()));
		for (Map.Entry<String, NewsData.Page> e : n.data.pages.entrySet())
			b.route("F/page/" + e.getKey() + ".html", r -> html(e.getValue().title, "<p>" + e.getValue().text + "</p>"));
		b.route("F/update/app.apk", r -> new Reply("application/vnd.android.package-archive", apk()));
	}

	static Reply html(String title, String body) {
		// initWebView is what HtmlActivity calls once a page has loaded.
		String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + title
				+ "</title><script>function initWebView(u, d) {}</script></head><body><h1>" + title + "</h1>" + body + "</body></html>";
		return new Reply("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
	}

	static Reply itemPage(NewsApi n, Item it) {
		StringBuilder body = new StringBuilder("<p>" + NewsApi.or(it.src, "") + " " + it.t + "</p>" + n.content(it));
		if (it.kind.equals("gallery"))
			for (Pic p : it.pics) body.append("<p><img src=\"").append(n.img(p.img)).append("\"/><br/>").append(p.desc).append("</p>");
		return html(it.title, body.toString());
	}

	/** The page of an ad (port.do c=2201). */
	static Reply adPage(NewsApi n, String adId) {
		for (Ad ad : n.data.ads)
			if (ad.id.equals(adId))
				return html(ad.title, "<p><img src=\"" + n.img(ad.img) + "\"/></p><p>" + NewsApi.or(ad.desc, "") + "</p>"
						+ (ad.page == null ? "" : "<p><a href=\"" + n.page(ad.page) + "\">了解详情</a></p>"));
		return html("广告", "<p>广告不存在</p>");
	}

	/** A 160x120 PNG of one colour picked from the name. */
	static byte[] png(String name) throws IOException {
		return png(name, 160, 120);
	}

	static byte[] png(String name, int w, int h) throws IOException {
		int c = name.hashCode();
		byte[] raw = new byte[h * (1 + w * 3)];
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				int at = y * (1 + w * 3) + 1 + x * 3;
				raw[at] = (byte) (0x60 + (c & 0x7f));
				raw[at + 1] = (byte) (0x60 + ((c >> 8) & 0x7f));
				raw[at + 2] = (byte) (0x60 + ((c >> 16) & 0x7f));
			}
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
			d.write(raw);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(out);
		o.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
		DataOutputStream i = new DataOutputStream(ihdr);
		i.writeInt(w);
		i.writeInt(h);
		i.write(new byte[] { 8, 2, 0, 0, 0 }); // 8 bits, RGB
		chunk(o, "IHDR", ihdr.toByteArray());
		chunk(o, "IDAT", z.toByteArray());
		chunk(o, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(DataOutputStream o, String type, byte[] body) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(body);
		o.writeInt(body.length);
		o.write(t);
		o.write(body);
		o.writeInt((int) crc.getValue());
	}

	/** A minimal MP4: file type, a movie header of one second and an empty media box. */
	static byte[] mp4() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(out);
		o.writeInt(24);
		o.writeBytes("ftypisom");
		o.writeInt(0x200);
		o.writeBytes("isommp41");
		o.writeInt(8 + 108);
		o.writeBytes("moov");
		o.writeInt(108);
		o.writeBytes("mvhd");
		o.writeInt(0); // version, flags
		o.writeInt(0); // created
		o.writeInt(0); // modified
		o.writeInt(1000); // time scale
		o.writeInt(1000); // duration
		o.writeInt(0x10000); // rate 1.0
		o.writeShort(0x100); // volume 1.0
		o.write(new byte[10]);
		for (int v : new int[] { 0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000 }) o.writeInt(v); // unit matrix
		o.write(new byte[24]);
		o.writeInt(1); // next track id
		o.writeInt(8);
		o.writeBytes("mdat");
		return out.toByteArray();
	}

	/** A small zip standing for the update package. */
	static byte[] apk() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(out)) {
			z.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
			z.write("Manifest-Version: 1.0\n".getBytes(StandardCharsets.UTF_8));
			z.closeEntry();
		}
		return out.toByteArray();
	}
}
