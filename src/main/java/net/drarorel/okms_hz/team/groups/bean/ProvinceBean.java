package net.drarorel.okms_hz.team.groups.bean;

import java.util.List;

/**
 * One province of the region picker, read with Gson from the asset pc-code.json:
 * [{"name": province, "children": [{"name": city}, ...]}, ...].
 */
public class ProvinceBean {

    private String name;
    private List<District> children;

    public String getName() {
        return name;
    }

    public List<District> getChildren() {
        return children;
    }

    /**
     * One city under a province.
     */
    public static class District {

        private String name;

        public String getName() {
            return name;
        }
    }
}
