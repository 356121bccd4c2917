package IxmeVan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Selection state is static and shared by every instance, so clearStatic resets it for all
 * callers.
 */
public class MapingTagsDTO {
        
    private static List<String> listOptUser = new ArrayList();
    private static List<Integer> listOptMarc = new ArrayList();
    private static Map<String, String> optionUser = new HashMap();
    private static Map<Integer, String> mapPositionUser = new HashMap();
    private static Map<Integer, Integer> mapPositionMarc = new HashMap();
    private Map mapa = new HashMap();
    
    public Map getMapPositionMarc(){
        return mapPositionMarc;
    }
    
    public Map getMapPositionUser(){
        return mapPositionUser;
    }
    
    public Map getOpcoesUsuario(){
        return optionUser;
    }
    
    public Map getMapingTags(){
        return this.mapa;
    }
    
    /**
     * Keeps the text before the first '='. A node without '=' makes substring(0, -1) throw
     * StringIndexOutOfBoundsException. A user tag already listed is ignored.
     */
    public static void setOptionSelectedUser(int line, String node){
        node = node.substring(0,node.indexOf('='));
        if(containUser(node)){
            listOptUser.add(node);
            mapPositionUser.put(line,node);
        }
    }
    
    public static void setOptionSelectedMarc(int line, int node){
        if(containMarc(node)){
            listOptMarc.add(node);
            mapPositionMarc.put(line,node);
        }
    }
    
    /**
     * For example, Marc [245, 100] with user [titulo, autor] puts "245"="titulo" and
     * "100"="autor". The map is built anew, so a pair removed since the last call is gone.
     * Returns false and changes nothing when the list sizes differ.
     */
    public boolean setOptionsUser(){
        if(listOptUser.size() == listOptMarc.size()){
            optionUser.clear();
            for (int i = 0; i < listOptUser.size(); i++) {
                optionUser.put(String.valueOf(listOptMarc.get(i) ), listOptUser.get(i));
            }
            return true;
        }
        return false;
    }
    
    public boolean equalSizeList() {
        if(listOptUser.size() == listOptMarc.size())
            return true;
        return false;
    }
    
    public boolean listBiggerThanZero() {
        if(listOptUser.size() > 0 & listOptMarc.size() > 0)
            return true;
        return false;
    }
    
    public static boolean containMarc(int node){
        return !listOptMarc.contains(node);
    }
    
    public static void clearStatic(){
        listOptUser.clear();
        listOptMarc.clear();
        optionUser.clear();
        mapPositionUser.clear();
        mapPositionMarc.clear();
    }
    
    /**
     * mapPositionMarc.get yields an Integer, so List.remove(Object) is chosen and removes by
     * value, not by index. An unknown line gives null, and nothing is removed. Each later line
     * then moves down by one, as the table rows below a deleted row move up.
     */
    public static void removeNode(int line){
        listOptUser.remove(mapPositionUser.get(line));
        listOptMarc.remove(mapPositionMarc.get(line));
        mapPositionUser.remove(line);
        mapPositionMarc.remove(line);
        moveLinesUp(mapPositionUser, line);
        moveLinesUp(mapPositionMarc, line);
    }
    
    /**
     * Renumbers every line after the removed one to the line before it, lowest first.
     */
    static <V> void moveLinesUp(Map<Integer, V> lines, int removed) {
        for (Integer later : new TreeSet<Integer>(lines.keySet()).tailSet(removed, false)) {
            lines.put(later - 1, lines.remove(later));
        }
    }
    
    /**
     * Only the user side of the line is dropped; the Marc selection stays in listOptMarc and
     * mapPositionMarc.
     */
    public void removeLineMapMarc(int line) {
        //remove a tag de usuário associada à linha
        listOptUser.remove(mapPositionUser.get(line));
        mapPositionUser.remove(line);
    }
    
    public static boolean containUser(String node){
        return !listOptUser.contains(node);
    }
}
