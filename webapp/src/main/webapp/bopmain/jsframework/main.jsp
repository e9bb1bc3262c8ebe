<%@ page contentType="text/html;charset=UTF-8" %>
<html>
<head><title><sitemesh:write property='title'/></title></head>
<body>
<h1>框架页面</h1>
<sitemesh:write property='body'/>
</body>
</html>
