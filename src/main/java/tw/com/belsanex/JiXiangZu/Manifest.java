package tw.com.belsanex.JiXiangZu;

public final class Manifest {
   public static final class permission {
      public static final String C2D_MESSAGE = "tw.com.belsanex.JiXiangZu.permission.C2D_MESSAGE";
   }
}
