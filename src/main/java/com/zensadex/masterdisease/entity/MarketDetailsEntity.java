/*
 * Models a three-level tree. The outer object holds a qixian pair and a list of FanganBean; each
 * FanganBean holds its own qixian pair, plan fields and a list of FanganDataBean; each
 * FanganDataBean holds the per-entry values. The nested classes are static, so each level can be
 * created without an outer instance. All three levels implement Serializable, which the outer
 * object needs in order to serialize with its lists. Each toString prints its list through
 * List.toString, so printing the outer object renders the whole tree.
 */
package com.zensadex.masterdisease.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 市场列表方案详情 （方案，疾病合并症）
 */
public class MarketDetailsEntity implements Serializable {
    private String qixian;           //期限
    private String qixian_id;       //期限id
    /**
     * Null until setData is called. The getter returns the stored reference itself, so callers
     * that iterate or change it work on the same list.
     */
    private List<FanganBean> data;

    public String getQixian() {
        return qixian;
    }

    public void setQixian(String qixian) {
        this.qixian = qixian;
    }

    public String getQixian_id() {
        return qixian_id;
    }

    public void setQixian_id(String qixian_id) {
        this.qixian_id = qixian_id;
    }

    public List<FanganBean> getData() {
        return data;
    }

    public void setData(List<FanganBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "MarketDetailsEntity{" +
                "qixian='" + qixian + '\'' +
                ", qixian_id='" + qixian_id + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Repeats qixian and qixian_id at this level, so a plan keeps its period even when read apart
     * from the outer object. Nothing keeps the two copies equal.
     */
    public static class FanganBean implements Serializable {
        private String fangan;       //方案
        private String qixian_id;   //投保期限id
        private String qixian ;      //投保期限
        private String fangan_id;    //方案id
        /**
         * Stored as text, so arithmetic needs parsing first, and Double.parseDouble throws on a
         * null or non-numeric value.
         */
        private String fangan_price; //保险总价
        private List<FanganDataBean> data;

        public String getQixian_id() {
            return qixian_id;
        }

        public void setQixian_id(String qixian_id) {
            this.qixian_id = qixian_id;
        }

        public String getQixian() {
            return qixian;
        }

        public void setQixian(String qixian) {
            this.qixian = qixian;
        }

        public String getFangan_id() {
            return fangan_id;
        }

        public void setFangan_id(String fangan_id) {
            this.fangan_id = fangan_id;
        }

        public String getFangan_price() {
            return fangan_price;
        }

        public void setFangan_price(String fangan_price) {
            this.fangan_price = fangan_price;
        }

        public String getFangan() {
            return fangan;
        }

        public void setFangan(String fangan) {
            this.fangan = fangan;
        }

        public List<FanganDataBean> getData() {
            return data;
        }

        public void setData(List<FanganDataBean> data) {
            this.data = data;
        }

        @Override
        public String toString() {
            return "FanganBean{" +
                    "fangan='" + fangan + '\'' +
                    ", qixian_id='" + qixian_id + '\'' +
                    ", qixian='" + qixian + '\'' +
                    ", fangan_id='" + fangan_id + '\'' +
                    ", fangan_price='" + fangan_price + '\'' +
                    ", data=" + data +
                    '}';
        }

        /**
         * Holds two parallel sets of values, peichang/baofei and b_peichang/b_baofei, each with
         * its own accessors. The setters of one set never touch the other, so a reader that checks
         * only one set sees null when the data was stored in the other.
         */
        public static class FanganDataBean implements Serializable {
            private String b_peichang_id;
            private String b_peichang_name;
            /**
             * Shares its name with MarketListEntity.b_id. Both are Strings, so matching them must
             * use equals rather than ==.
             */
            private String b_id;
            private String peichang;
            private String baofei ;

            public String getB_id() {
                return b_id;
            }

            public void setB_id(String b_id) {
                this.b_id = b_id;
            }

            public String getPeichang() {
                return peichang;
            }

            public void setPeichang(String peichang) {
                this.peichang = peichang;
            }

            public String getBaofei() {
                return baofei;
            }

            public void setBaofei(String baofei) {
                this.baofei = baofei;
            }

            /**
             * These are ordinary instance fields even though they are declared after the first
             * accessors, since Java allows field declarations anywhere in the class body.
             */
            private String b_name;        //疾病名称
            private String b_peichang;
            private String b_baofei;

            public String getB_peichang_id() {
                return b_peichang_id;
            }

            public void setB_peichang_id(String b_peichang_id) {
                this.b_peichang_id = b_peichang_id;
            }

            public String getB_name() {
                return b_name;
            }

            public void setB_name(String b_name) {
                this.b_name = b_name;
            }

            public String getB_peichang() {
                return b_peichang;
            }

            public void setB_peichang(String b_peichang) {
                this.b_peichang = b_peichang;
            }

            public String getB_baofei() {
                return b_baofei;
            }

            public void setB_baofei(String b_baofei) {
                this.b_baofei = b_baofei;
            }

            public String getB_peichang_name() {
                return b_peichang_name;
            }

            public void setB_peichang_name(String b_peichang_name) {
                this.b_peichang_name = b_peichang_name;
            }

            /**
             * Prints all eight fields, both sets included, so a dump shows which set holds values.
             */
            @Override
            public String toString() {
                return "FanganDataBean{" +
                        "b_peichang_id='" + b_peichang_id + '\'' +
                        ", b_peichang_name='" + b_peichang_name + '\'' +
                        ", b_id='" + b_id + '\'' +
                        ", peichang='" + peichang + '\'' +
                        ", baofei='" + baofei + '\'' +
                        ", b_name='" + b_name + '\'' +
                        ", b_peichang='" + b_peichang + '\'' +
                        ", b_baofei='" + b_baofei + '\'' +
                        '}';
            }
        }
    }
}
