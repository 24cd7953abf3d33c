/*
 * Sends chat messages whose text comes from the plugin config's "messages" section, where each
 * message id holds one string per language key. getTranslated formats each language's text into a
 * map. The send methods pick the server's configured language from that map or, if it is absent,
 * whichever entry the HashMap yields first. The overloads only fill in the default section and
 * prefix. The section is read into a static field, so Spleef.getInstance() must be ready when this
 * class is first used.
 */
package code.aterstones.spleef.utils;

import code.aterstones.spleef.Spleef;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public class Broadcaster {
    private static ConfigurationSection configSec;
    /**
     * Creating this instance during class loading runs the constructor, which fills configSec.
     */
    private static Broadcaster instance = new Broadcaster();
    private static String prefix = ChatColor.GRAY + "[" + ChatColor.DARK_AQUA + "Spleef" + ChatColor.GRAY + "] " + ChatColor.WHITE;
	
	private Broadcaster() {
		configSec = Spleef.getInstance().getConfig().getConfigurationSection("messages");
	}
	
	public static void broadcastTranslated(String msgId, String... info) {
		broadcastTranslated(getConfig(), msgId, true, info);
	}
	
	public static void broadcastTranslated(String msgId, boolean prefix, String... info) {
		broadcastTranslated(getConfig(), msgId, prefix, info);
	}
	
	public static void broadcastTranslated(ConfigurationSection cfg, String msgId, String... info) {
		broadcastTranslated(cfg, msgId, true, info);
	}
	
	/**
	 * Looks up the language once per player, but it is the same server-wide setting for each of
	 * them.
	 */
	public static void broadcastTranslated(ConfigurationSection cfg, String msgId, boolean prefix, String... info) {
		HashMap<String, String> transMap = getTranslated(cfg, msgId, prefix, info);
		if(transMap==null||transMap.size()<1)
			return;
		for(Player p:Bukkit.getOnlinePlayers()) {
			String lang = Spleef.getInstance().getLanguage();
			if(transMap.containsKey(lang)) {
				p.sendMessage(transMap.get(lang));				
			} else {
				p.sendMessage(transMap.values().iterator().next());
			}
		}
	}
	
	public static void sayTranslatedToPlayer(Player p, String msgId, String... info) {	
		sayTranslatedToPlayer(getConfig(), p, msgId, true, info);
	}
	
	public static void sayTranslatedToPlayer(Player p, String msgId, boolean prefix, String... info) {	
		sayTranslatedToPlayer(getConfig(), p, msgId, prefix, info);
	}
	
	public static void sayTranslatedToPlayer(ConfigurationSection cfg, Player p, String msgId, String... info) {
		sayTranslatedToPlayer(cfg, p, msgId, true, info);
	}
	
	public static void sayTranslatedToPlayer(ConfigurationSection cfg, Player p, String msgId, boolean prefix, String... info) {
		HashMap<String, String> transMap = getTranslated(cfg, msgId, prefix, info);
		if(transMap==null||transMap.size()<1)
			return;
		String lang = Spleef.getInstance().getLanguage();
		if(transMap.containsKey(lang)) {
			p.sendMessage(transMap.get(lang));				
		} else {
			p.sendMessage(transMap.values().iterator().next());
		}
	}
	
	/**
	 * Returns null when msgId is missing. Each info entry "name:value" replaces "(name)", so
	 * "player:Steve" turns "(player) won" into "Steve won"; entries without exactly one colon are
	 * skipped. Replacement runs after colour translation, so '&' codes inside values stay literal.
	 */
	public static HashMap<String, String> getTranslated(ConfigurationSection cfg, String msgId, boolean prefix, String... info) {
		if(cfg.contains(msgId)) {
			HashMap<String, String> transMap = new HashMap<String, String>();			
			ConfigurationSection msg = cfg.getConfigurationSection(msgId);
			for(String key:msg.getKeys(false)) {			
				String langmsg=msg.getString(key);
				if(prefix)
					langmsg=Broadcaster.prefix+langmsg;
				
				// "/n" starts a new chat line, and each new line gets the prefix again if asked for.
				langmsg = langmsg.replace("/n", "\n"+(prefix ? Broadcaster.prefix : ""));
				langmsg = ChatColor.translateAlternateColorCodes('&', langmsg);
				for(String rep:info) {
					if(!rep.isEmpty()) {
						String splitInfo[] = rep.split(":");
						if(splitInfo.length==2) {
							langmsg = langmsg.replace("("+splitInfo[0]+")", splitInfo[1]);
						}
					}
				}
				transMap.put(key, langmsg);
			}
			return transMap;
		} else {
			return null;
		}
	}
	
	/**
	 * Sends a map already built by getTranslated, using the same language choice as the other send
	 * methods.
	 */
	public static void sayTranslatedToPlayer(Player p, boolean prefix, HashMap<String, String> transMap) {
		if(transMap==null||transMap.size()<1)
			return;
		String lang = Spleef.getInstance().getLanguage();
		if(transMap.containsKey(lang)) {
			p.sendMessage(transMap.get(lang));				
		} else {
			p.sendMessage(transMap.values().iterator().next());
		}
	}

	
	private static ConfigurationSection getConfig() {
		// Stays null if the config has no "messages" section, and in that case every call reads it
		// again.
		if(configSec==null) {
			new Broadcaster();
		} 
		return configSec;
	}
}
