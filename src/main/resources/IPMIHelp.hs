<?xml version="1.0" encoding="UTF-8"?>
<helpset version="2.0">
  <title>Help</title>
  <maps>
    <homeID>system.management.toolbar</homeID>
    <mapref location="IPMIHelp/Map.jhm"/>
  </maps>
  <view>
    <name>TOC</name>
    <label>Contents</label>
    <type>javax.help.TOCView</type>
    <data>IPMIHelp/TOC.xml</data>
  </view>
</helpset>
