package IxmeVan;

import cyrario.util.ParserXML;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

/**
 * All selection state here is static and shared by every instance. Only mapa and mapExemplares
 * belong to a single object.
 */
public class MapingExemplarDTO {
    
    private static List<String> listOptUserExem = new ArrayList();
    private static List<Integer> listOptMarcExem = new ArrayList();
    private static Map<Integer, String> controleUser = new HashMap();
    private static Map<Integer, Integer> controleMarc = new HashMap();
    private static Map<String, String> mapOptionsUser = new HashMap();
    private static Map<Integer, String> mapOptionsMarc     = new HashMap();
    private static Map<String,String> mapConvergente       = new HashMap();
    private Map mapa = new HashMap();
    private Map<String, String> mapExemplares;
    
    public Map getMapPositionMarc() {
        return controleMarc;
    }
    
    public Map getMapPositionUser() {
        return mapOptionsUser;
    }
    
    public Map getMapingTags() {
        return this.mapa;
    }
    
    /**
     * Keeps only the text after the first '='. With no '=', indexOf gives -1 and the whole string
     * is kept. A tag already present is ignored, so the first value chosen for it stays.
     */
    public static void setOptionSelectedUser(int line, String tag, String node){
        node = node.substring(node.indexOf('=') + 1);//descarta a parte antes do '='
       if(containTagUser(tag)){
            mapOptionsUser.put(tag, node);
            listOptUserExem.add(tag);
            controleUser.put(line, tag);//controle de linhas e tags
       }
    }
    
    /**
     * A Marc node already recorded is ignored, keeping the value it was first given.
     */
    public static void setOptionSelectedMarc(int line, int node, String marc){
       
        if(containTagMarc(node)){
            mapOptionsMarc.put(node, marc);
            listOptMarcExem.add(node);
            controleMarc.put(line, node);
        }
    }
    
    public static boolean equalSizeMaps() {
        if(mapOptionsUser.size() == mapOptionsMarc.size())
            return true;
        return false;
    }
    
    public static boolean mapBiggerThanZero() {
        if(mapOptionsUser.size() > 0 & mapOptionsMarc.size() > 0)
            return true;
        return false;
    }
    
    /**
     * Returns true when the node is not yet a key of mapOptionsMarc.
     */
    public static boolean containTagMarc(int node) {
        return !mapOptionsMarc.containsKey(node);
    }
    
    public static void clearStatic() {
        listOptUserExem.clear();
        listOptMarcExem.clear();
        mapOptionsUser.clear();
        mapOptionsMarc.clear();
        controleUser.clear();
        controleMarc.clear();
        mapConvergente.clear();
    }
    
    /**
     * Both picks are removed by value, and each later line moves down by one, as the table rows
     * below a deleted row move up.
     */
    public static void removeNode(int line) {
        mapOptionsUser.remove(controleUser.get(line));
        listOptUserExem.remove(controleUser.get(line));
        listOptMarcExem.remove(controleMarc.get(line));
        mapOptionsMarc.remove(controleMarc.get(line));
        controleUser.remove(line);
        controleMarc.remove(line);
        MapingTagsDTO.moveLinesUp(controleUser, line);
        MapingTagsDTO.moveLinesUp(controleMarc, line);
    }
    
    public void removeLineMapMarc(Integer line) {

    }
    
    /**
     * Returns true when the tag is not yet a key of mapOptionsUser.
     */
    public static boolean containTagUser(String tag) {
        return !mapOptionsUser.containsKey(tag);
    }

    /**
     * Keys of the user option map are Marc numbers as strings. Every entry whose key is not one of
     * 17-19 or 180-183 has its value removed from a copy of the map that
     * ParserXML.getArvoreUsuario returned. A non-numeric key makes parseInt throw
     * NumberFormatException.
     */
    public Map getTagMapExemplar(){
        MapingTagsDTO mapingTag = new MapingTagsDTO();
        mapingTag.setOptionsUser();
        Map<String,String> mapUsuario = mapingTag.getOpcoesUsuario();
        // a copy, so the first window's tree keeps every tag when the user goes back to it
        Map<String,String> mapObras = new LinkedHashMap<String,String>(ParserXML.getArvoreUsuario());
        // mantém apenas as tags de exemplar (17-19, 180-183)
        for (Map.Entry<String, String> map : mapUsuario.entrySet()) {
            switch(Integer.parseInt(map.getKey())) {
                case 17 :
                case 18 :
                case 19 :
                case 180 :
                case 181 :
                case 182 :
                case 183 :    break;
                default: mapObras.remove(map.getValue());

            }
        }
        mapExemplares = mapObras;
        return mapExemplares;
    }
    
    /**
     * Pairs selections by list position. For example, Marc [245, 100] with user [titulo, autor]
     * adds "245"="titulo" and "100"="autor". When any size differs, only the error dialog is shown
     * and nothing is added.
     */
    public void trocaValorMapa() {
        if(equalSizeMaps() && listOptMarcExem.size() == listOptUserExem.size()){
            for (int i = 0; i < listOptUserExem.size(); i++) {
                mapConvergente.put(String.valueOf(listOptMarcExem.get(i) ), listOptUserExem.get(i));
            }
        }else{
            if(listOptUserExem.size() < listOptMarcExem.size()){
                JOptionPane.showMessageDialog(null, "Quantidade em Tags de usuário é menor do que Marc21!\n portanto a tabela será limpa", "", JOptionPane.ERROR_MESSAGE);
            }else{
                JOptionPane.showMessageDialog(null, "Quantidade em Tags de usuário é menor do que Marc21!\n portanto a tabela será limpa", "", JOptionPane.ERROR_MESSAGE);
            }
        }
    }
    
    public Map getMapConvergente() {
        return mapConvergente;
    }
}
