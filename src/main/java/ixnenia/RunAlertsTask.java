/*
 * Runs the alerts of its Main through Main.runAlerts, then prints the class's message constant to
 * standard output.
 */
package ixnenia;

class RunAlertsTask implements Runnable {

   final Main mainApp;
   private static final String message;

   // Decodes the XOR-obfuscated message constant
   static {
      char[] v = "".toCharArray();
      for (int j = 0; j < v.length; ++j) {
         switch (j % 5) {
            case 0: v[j] ^= 125; break;
            case 1: v[j] ^= 115; break;
            case 2: v[j] ^= 28; break;
            case 3: v[j] ^= 53; break;
            default: v[j] ^= 106; break;
         }
      }
      message = new String(v).intern();
   }

   RunAlertsTask(Main mainApp) {
       this.mainApp = mainApp;
   }

   @Override
   public void run() {
       // The message is printed only after runAlerts returns; if runAlerts throws, nothing is
       // printed.
       Main.runAlerts(mainApp);
       System.out.println(message);
   }
}
