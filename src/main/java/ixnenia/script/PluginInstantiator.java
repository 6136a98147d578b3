/*
 * Builds an InputPlugin by reflection when run, stores it on the given Debugger and adds it to
 * that Debugger's plugin list. The constructor and argument list are fixed at creation, and run
 * passes the list's elements to the constructor in order.
 */
package ixnenia.script;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import ixnenia.plugin.InputPlugin;

class PluginInstantiator implements Runnable {
        final Constructor constructor;
        final List args;
        final Debugger controller;
        
        PluginInstantiator(Debugger controller, Constructor constructor, List args) {
            this.controller = controller;
            this.constructor = constructor;
            this.args = args;
        }
        
        @Override
        public void run() {
            try {
                // The list order must match the constructor's parameters, and the new object must
                // be an InputPlugin for the cast to succeed.
                Debugger.setInputPlugin(controller, (InputPlugin) constructor.newInstance(args.toArray()));
                // Reads back the plugin just set, so the stored and listed plugin are the same
                // object.
                Debugger.getPluginList(controller).add(Debugger.getInputPlugin(controller));
            } catch (InstantiationException ex) {
                // A reflection failure is logged at SEVERE and run returns normally, leaving the
                // Debugger unchanged.
                Logger.getLogger(Debugger.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IllegalAccessException ex) {
                Logger.getLogger(Debugger.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IllegalArgumentException ex) {
                Logger.getLogger(Debugger.class.getName()).log(Level.SEVERE, null, ex);
            } catch (InvocationTargetException ex) {
                Logger.getLogger(Debugger.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
